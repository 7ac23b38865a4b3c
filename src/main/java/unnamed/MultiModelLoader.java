/*
 * Merges several model loaders into one: a model is handled if any part handles it, and its load
 * chains, in list order, the fetchers of every handling part that gave a result. The combined
 * result takes the first such result's key and has no alternate keys. Its fetcher returns the
 * first non-null data, collecting exceptions in a list borrowed from the pool and released
 * afterwards.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A model loader made of several: it handles a model when one of them does, and its fetcher tries
 * their fetchers in order until one loads the data. The failures met on the way are collected in a
 * list taken from {@link #pool}.
 */
public final class MultiModelLoader<M, D> implements ModelLoader<M, D> {

    private final List<ModelLoader<M, D>> loaders;
    private final ObjectPools.ObjectPool pool;

    public MultiModelLoader(@NonNull List<ModelLoader<M, D>> loaders, @NonNull ObjectPools.ObjectPool pool) {
        this.loaders = loaders;
        this.pool = pool;
    }

    @Nullable
    @Override
    public LoadResult<D> buildLoadData(@NonNull M model, int width, int height, @NonNull DecodeOptions options) {
        // Only the first result's key is kept, e.g. if loaders A and B both give results, the key
        // is A's.
        Object key = null;
        final List<Callable<D>> fetchers = new ArrayList<>();
        for (ModelLoader<M, D> loader : loaders) {
            if (!loader.handles(model)) {
                continue;
            }
            LoadResult<D> result = loader.buildLoadData(model, width, height, options);
            if (result != null) {
                if (key == null) {
                    key = result.key;
                }
                fetchers.add(result.fetcher);
            }
        }
        // Null when no part handles the model or every handling part returned null.
        if (fetchers.isEmpty()) {
            return null;
        }
        return new LoadResult<>(key, new Callable<D>() {
            @Override
            public D call() throws Exception {
                List<Throwable> failures = pool.acquire();
                try {
                    for (Callable<D> fetcher : fetchers) {
                        try {
                            D data = fetcher.call();
                            // A null return moves on to the next fetcher without adding to the
                            // failures.
                            if (data != null) {
                                return data;
                            }
                        } catch (Exception e) {
                            failures.add(e);
                        }
                    }
                    Exception failure = new Exception("Fetch failed for all " + fetchers.size() + " loaders");
                    for (Throwable cause : failures) {
                        failure.addSuppressed(cause);
                    }
                    // Also reached when every fetcher returned null without throwing; the
                    // exception then has no suppressed causes.
                    throw failure;
                } finally {
                    // Runs after the failures were attached to the thrown exception, so the pooled
                    // list can be reused.
                    pool.release(failures);
                }
            }
        });
    }

    @Override
    public boolean handles(@NonNull M model) {
        for (ModelLoader<M, D> loader : loaders) {
            if (loader.handles(model)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "MultiModelLoader{loaders=" + loaders + '}';
    }
}
