package unnamed;

import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Builds an empty concurrent sorted map.
 */
public final class ConcurrentNavigableMapConstructor implements ObjectConstructor {
    @Override
    public final Object get() {
        return new ConcurrentSkipListMap<Object, Object>();
    }
}
