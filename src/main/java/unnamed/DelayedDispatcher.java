package unnamed;

/**
 * Holds the callback type of work that is to run at a given time.
 */
public final class DelayedDispatcher {

    private DelayedDispatcher() {
    }

    /**
     * Work due at {@link #getDueTimeNanos()}, on the {@link System#nanoTime()} clock.
     */
    public interface Callback extends Runnable {
        long getDueTimeNanos();
    }
}
