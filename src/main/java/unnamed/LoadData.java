package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.Collections;
import java.util.Map;

/**
 * One thing to load for a resource request: its display name and the headers to send with it.
 */
public abstract class LoadData {
    @Nullable
    public final String name;
    @NonNull
    public final Map<String, String> headers;

    protected LoadData(@Nullable String name, @Nullable Map<String, String> headers) {
        this.name = name;
        this.headers = headers == null ? Collections.emptyMap() : headers;
    }
}
