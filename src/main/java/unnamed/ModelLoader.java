package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Turns a model (a URL, a file, a resource...) into a way of loading its data of type {@code D}.
 */
public interface ModelLoader<M, D> {

    /**
     * How to load the data of {@code model} at the given size, or null when this loader cannot.
     */
    @Nullable
    LoadResult<D> buildLoadData(@NonNull M model, int width, int height, @NonNull DecodeOptions options);

    /** True when this loader can load {@code model}. */
    boolean handles(@NonNull M model);

    /**
     * The key the loaded data is cached under, other keys it may be found under, and the fetcher
     * that loads it.
     */
    final class LoadResult<D> {
        public final Object key;
        public final List<Object> alternateKeys;
        public final Callable<D> fetcher;

        public LoadResult(@NonNull Object key, @NonNull Callable<D> fetcher) {
            this(key, Collections.emptyList(), fetcher);
        }

        public LoadResult(@NonNull Object key, @NonNull List<Object> alternateKeys, @NonNull Callable<D> fetcher) {
            this.key = key;
            this.alternateKeys = alternateKeys;
            this.fetcher = fetcher;
        }
    }
}
