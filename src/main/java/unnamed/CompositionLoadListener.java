/*
 * Handles a finished animation load: it stores the composition in the owning cache under its key
 * and then tells every registered cache listener that the key is ready.
 */
package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

public final class CompositionLoadListener implements LottieListener {
    public final CompositionCache owner;
    public final int cacheKey;

    public CompositionLoadListener(CompositionCache compositionCache, int cacheKey) {
        this.owner = compositionCache;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onResult(Object result) {
        LottieComposition composition = (LottieComposition) result;
        CompositionCache cache = this.owner;
        ConcurrentHashMap concurrentHashMap = cache.compositions;
        int resId = this.cacheKey;
        // The put happens before listeners are told, so a listener can read the composition from
        // the map during its callback.
        concurrentHashMap.put(resId, composition);
        for (CacheListener listener : cache.listeners) {
            listener.onCompositionLoaded(resId);
        }
    }
}
