/*
 * Wraps ConcurrentHashMap creation as an ObjectConstructor, handing out a fresh empty map on every
 * get call.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds an empty concurrent map.
 */
public final class ConcurrentMapConstructor implements ObjectConstructor {
    @Override
    public final Object get() {
        return new ConcurrentHashMap<Object, Object>();
    }
}
