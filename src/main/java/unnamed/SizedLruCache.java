/*
 * Caches values under a total weight limit, with each item weighing sizeOf (1 by default). put
 * adds the new weight, subtracts the replaced value's weight, then calls trimToSize, which evicts
 * from the least recently accessed end and reports each eviction through onItemEvicted.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizedLruCache<T, Y> {

    /**
     * Access order (true) makes get and put move an entry to the end, so iteration starts at the
     * least recently used entry.
     */
    public final LinkedHashMap<T, Y> map = new LinkedHashMap<T, Y>(100, 0.75F, true);
    public final long maxSize;
    public long currentSize;

    public SizedLruCache(long size)  {
        this.maxSize = size;
    }

    @Nullable
    public final synchronized Y get(@NonNull T key) {
        return map.get(key);
    }

    public int sizeOf(@Nullable Y item) {
        return 1;
    }

    public void onItemEvicted(@NonNull T key, @Nullable Y item) {
        // NOOP
    }

    @Nullable
    public final synchronized Y put(@NonNull T key, @Nullable Y item) {
        final int itemSize = sizeOf(item);
        // An item weighing maxSize or more is never stored, and any value already under key stays.
        if (itemSize >= maxSize) {
            onItemEvicted(key, item);
            return null;
        }

        if (item != null) {
            currentSize += itemSize;
        }

        final Y old = map.put(key, item);
        if (old != null) {
            currentSize -= sizeOf(old);
            if (!old.equals(item)) {
                onItemEvicted(key, old);
            }
        }

        trimToSize(maxSize);

        return old;
    }

    public final synchronized void trimToSize(long size) {
        Map.Entry<T, Y> last;
        // With maxSize 3 and weights of 1, a fourth put brings currentSize to 4, and one eldest
        // entry is evicted.
        while (currentSize > size) {
            Iterator<Map.Entry<T, Y>> iterator = map.entrySet().iterator();
            last = iterator.next();
            final Y removed = last.getValue();
            currentSize -= sizeOf(removed);
            final T key = last.getKey();
            iterator.remove();
            onItemEvicted(key, removed);
        }
    }
}
