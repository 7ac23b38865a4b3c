package unnamed;

import java.util.LinkedHashMap;

/**
 * Builds an empty insertion-ordered map for string keys.
 */
public final class LinkedHashMapConstructor implements ObjectConstructor {
    @Override
    public final Object get() {
        return new LinkedHashMap<String, Object>();
    }
}
