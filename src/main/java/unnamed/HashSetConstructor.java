package unnamed;

import java.util.LinkedHashSet;

/**
 * Builds an empty insertion-ordered set.
 */
public final class HashSetConstructor implements ObjectConstructor {
    @Override
    public final Object get() {
        return new LinkedHashSet<Object>();
    }
}
