package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

/**
 * Options for decoding and encoding a resource, each stored under its key.
 */
public final class DecodeOptions {
    private final ArrayMap<Object, Object> values = new ArrayMap<>();

    /** The value set for {@code key}, or null when none was set. */
    @Nullable
    public Object get(@NonNull Object key) {
        return values.get(key);
    }

    @NonNull
    public DecodeOptions set(@NonNull Object key, @Nullable Object value) {
        values.put(key, value);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DecodeOptions && values.equals(((DecodeOptions) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "DecodeOptions{values=" + values + '}';
    }
}
