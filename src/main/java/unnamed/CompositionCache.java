package unnamed;

import com.airbnb.lottie.LottieComposition;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps loaded Lottie compositions by their cache key (a raw resource id); a
 * {@link CompositionLoadListener} stores each loaded composition here and then tells the
 * {@link #listeners}.
 */
public final class CompositionCache {
    /** Loaded compositions by cache key. */
    public final ConcurrentHashMap<Integer, LottieComposition> compositions = new ConcurrentHashMap<>();
    /** Told when a composition has been loaded. */
    public final HashSet<CacheListener> listeners = new HashSet<>();
}
