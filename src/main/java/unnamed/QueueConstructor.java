/*
 * Supplies a fresh, empty ArrayDeque on each call to get, as a queue object.
 */
package unnamed;

import java.util.ArrayDeque;

/**
 * Builds an empty queue.
 */
public final class QueueConstructor implements ObjectConstructor {
    @Override
    public final Object get() {
        return new ArrayDeque<Object>();
    }
}
