/*
 * LRU cache of String keys to Integer values in which each entry counts as one, so the capacity is
 * an entry count.
 */
package unnamed;

import android.util.LruCache;

public final class StringIntLruCache extends LruCache {

    public StringIntLruCache(int size) {
        super(size);
    }

    @Override
    public final int sizeOf(Object keyObject, Object valueObject) {
        String key = (String) keyObject;
        Integer value = (Integer) valueObject;
        return 1;
    }
}
