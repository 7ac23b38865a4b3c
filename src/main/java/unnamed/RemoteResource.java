package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.net.URL;
import java.util.Map;

/**
 * A resource to download from {@link #url}.
 */
public final class RemoteResource extends LoadData {
    /** The URL as it was given. */
    @NonNull
    public final String path;
    @NonNull
    public final URL url;

    public RemoteResource(@Nullable String name, @Nullable Map<String, String> headers, @NonNull String path,
            @NonNull URL url) {
        super(name, headers);
        this.path = path;
        this.url = url;
    }

    @Override
    public String toString() {
        return "RemoteResource{name=" + name + ", url=" + url + '}';
    }
}
