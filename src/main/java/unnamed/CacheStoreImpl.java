package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * The {@link CacheStore} that {@link CacheHolder} creates: its entries by key, and the keys kept
 * in order, both safe to use from several threads.
 */
public final class CacheStoreImpl implements CacheStore {

    /** The cached values by key; set by {@link CacheHolder} when it creates the store. */
    public ConcurrentHashMap<Object, Object> entries;

    /** The keys in their natural order; set by {@link CacheHolder} when it creates the store. */
    public ConcurrentSkipListSet<Object> orderedKeys;
}
