package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Insertion-ordered map that can be frozen: while {@link #mutable} is false every change throws
 * {@link UnsupportedOperationException}.
 */
public final class PersistentMap<K, V> extends LinkedHashMap<K, V> {

    /** The shared empty map; it is frozen. */
    public static final PersistentMap EMPTY;

    static {
        EMPTY = new PersistentMap<>();
        EMPTY.mutable = false;
    }

    public boolean mutable;

    public PersistentMap() {
        super();
        this.mutable = true;
    }

    /** A mutable copy of {@code map}. */
    public PersistentMap(Map<K, V> map) {
        super();
        this.mutable = true;
        putAll(map);
    }

    /** Freezes the map. */
    public void makeImmutable() {
        mutable = false;
    }

    /** @throws UnsupportedOperationException when the map is frozen */
    public void ensureMutable() {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public V put(K key, V value) {
        ensureMutable();
        return super.put(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        ensureMutable();
        super.putAll(map);
    }

    @Override
    public V remove(Object key) {
        ensureMutable();
        return super.remove(key);
    }

    @Override
    public void clear() {
        ensureMutable();
        super.clear();
    }
}
