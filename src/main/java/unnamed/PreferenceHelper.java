package unnamed;

import java.util.LinkedHashMap;

/**
 * Builds an empty insertion-ordered map for keys that are not strings.
 */
public final class PreferenceHelper implements ObjectConstructor {
    @Override
    public final Object get() {
        return new LinkedHashMap<Object, Object>();
    }
}
