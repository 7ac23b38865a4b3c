/*
 * Lazily creates one shared CacheStoreImpl using double-checked locking. The second null check
 * runs under the class lock, so concurrent first calls build only one store.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListSet;

public final class CacheHolder {
    public static volatile CacheStoreImpl instance;

    public static CacheStore getInstance() {
        if (instance == null) {
            synchronized (CacheHolder.class) {
                if (instance == null) {
                    CacheStoreImpl store = new CacheStoreImpl();
                    store.entries = new ConcurrentHashMap<>();
                    store.orderedKeys = new ConcurrentSkipListSet<>();
                    // The volatile field is written only after both collections are set, so other
                    // threads never see a store with null collections.
                    instance = store;
                }
            }
        }
        return instance;
    }
}
