package unnamed;

import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared cache of values read from content providers, dropped as a whole whenever any observed
 * content changes ({@link ContentChangeObserver}).
 */
public final class ContentCache {
    private static final ConcurrentHashMap<String, Object> entries = new ConcurrentHashMap<>();

    private ContentCache() {
    }

    /** The cached value for key, or null when none is cached. */
    @Nullable
    public static Object get(String key) {
        return entries.get(key);
    }

    /** Caches value under key; a null value removes the key. */
    public static void put(String key, @Nullable Object value) {
        if (value == null) {
            entries.remove(key);
        } else {
            entries.put(key, value);
        }
    }

    /** Drops every cached value. */
    public static void invalidate() {
        entries.clear();
    }
}
