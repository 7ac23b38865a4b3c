package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Map;

/**
 * A resource named by a plain path: a web URL or the path of a local file.
 */
public final class SimpleResource {
    /** Web URL or local file path. */
    @NonNull
    public final String path;
    @Nullable
    public final String title;
    /** Headers to send when the resource is downloaded. */
    @Nullable
    public final Map<String, String> headers;
    /** Token identifying the resource to whoever asked for it. */
    @Nullable
    public final String token;

    public SimpleResource(@NonNull String path, @Nullable String title, @Nullable Map<String, String> headers,
            @Nullable String token) {
        this.path = path;
        this.title = title;
        this.headers = headers;
        this.token = token;
    }

    @Override
    public String toString() {
        return "SimpleResource{path=" + path + ", title=" + title + ", token=" + token + '}';
    }
}
