package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the content changes seen by {@link ChangeCounterObserver}, so a reader can tell whether
 * anything changed since it last looked.
 */
public final class ChangeCounter {
    /** Number of changes seen so far. */
    public static final AtomicInteger counter = new AtomicInteger();

    private ChangeCounter() {
    }
}
