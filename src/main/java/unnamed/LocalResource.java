package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.File;
import java.util.Map;

/**
 * A resource read from a local {@link #file} of {@link #size} bytes.
 */
public final class LocalResource extends LoadData {
    public final long size;
    @NonNull
    public final File file;
    /** Token identifying the resource to the loader that asked for it, if any. */
    @Nullable
    public final String token;

    public LocalResource(@Nullable String name, long size, @Nullable Map<String, String> headers, @NonNull File file,
            @Nullable String token) {
        super(name, headers);
        this.size = size;
        this.file = file;
        this.token = token;
    }

    @Override
    public String toString() {
        return "LocalResource{name=" + name + ", size=" + size + ", file=" + file + '}';
    }
}
