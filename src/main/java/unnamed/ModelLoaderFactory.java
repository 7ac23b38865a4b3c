package unnamed;

import androidx.annotation.NonNull;

/**
 * Builds the model loader for one pair of model and data classes; it may ask the registry for the
 * loaders of other pairs to build on.
 */
public interface ModelLoaderFactory<M, D> {
    @NonNull
    ModelLoader<M, D> build(@NonNull MultiModelLoaderFactory multiFactory);
}
