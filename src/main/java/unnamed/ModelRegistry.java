package unnamed;

import androidx.annotation.NonNull;

/**
 * Failures of the model loader registry.
 */
public final class ModelRegistry {

    private ModelRegistry() {
    }

    /** No model loader is registered for a model and data class. */
    public static class NoModelLoaderException extends RuntimeException {
        public NoModelLoaderException(@NonNull String message) {
            super(message);
        }
    }
}
