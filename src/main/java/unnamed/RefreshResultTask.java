package unnamed;

/**
 * Runs an action of a call list once a check about a peer is answered: only when the peer was
 * found available.
 */
public final class RefreshResultTask implements Runnable {
    public final boolean available;
    public final Runnable action;

    public RefreshResultTask(boolean available, Runnable action) {
        this.available = available;
        this.action = action;
    }

    @Override
    public void run() {
        if (available && action != null) {
            action.run();
        }
    }
}
