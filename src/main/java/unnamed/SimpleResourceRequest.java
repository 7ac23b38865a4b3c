package unnamed;

import androidx.annotation.NonNull;

/**
 * A request to load a {@link SimpleResource}, handled by {@link SimpleResourceLoader}.
 */
public final class SimpleResourceRequest implements ResourceRequest {
    @NonNull
    public final SimpleResource resource;

    public SimpleResourceRequest(@NonNull SimpleResource resource) {
        this.resource = resource;
    }
}
