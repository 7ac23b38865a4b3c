package unnamed;

import java.util.TreeMap;

/**
 * Builds an empty sorted map; {@code kind} tells the call sites apart and does not change the map.
 */
public final class TreeMapConstructor implements ObjectConstructor {
    public final int kind;

    public TreeMapConstructor(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        return new TreeMap<Object, Object>();
    }
}
