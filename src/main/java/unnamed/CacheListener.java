package unnamed;

/**
 * Told when a composition has been loaded into the cache under the given key.
 */
public interface CacheListener {

    void onCompositionLoaded(int cacheKey);
}
