package unnamed;

import android.content.Context;
import androidx.annotation.NonNull;
import java.io.IOException;
import java.util.List;

/**
 * Turns a {@link ResourceRequest} into the data to load: remote resources to download or local
 * files to read.
 */
public interface ResourceLoader {
    /** What to load for {@code request}; only called for requests that {@link #handles} accepts. */
    List<LoadData> buildLoadData(@NonNull Context context, @NonNull ResourceRequest request) throws IOException;

    /** Whether this loader can build the load data of {@code request}. */
    boolean handles(@NonNull ResourceRequest request);
}
