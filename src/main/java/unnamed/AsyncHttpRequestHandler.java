package unnamed;

/** Cancels the background requests that a screen scheduled and that have not started yet. */
public final class AsyncHttpRequestHandler {
    public static final AsyncHttpRequestHandler instance = new AsyncHttpRequestHandler();

    private AsyncHttpRequestHandler() {
    }

    /** Drops the pending tasks of {@code owner}, scheduled under its log tag. */
    public void cancel(WmcBaseFragment owner) {
        TaskScheduler.cancel(owner.logTag);
    }
}
