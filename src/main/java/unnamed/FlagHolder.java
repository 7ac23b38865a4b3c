package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the flag that {@link FlagContentObserver} raises on any content change; a reader clears
 * it once it has acted on the change.
 */
public final class FlagHolder {
    /** Whether a change was seen since the flag was last cleared. */
    public static final AtomicBoolean flag = new AtomicBoolean(false);

    private FlagHolder() {
    }
}
