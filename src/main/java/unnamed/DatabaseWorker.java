package unnamed;

import android.os.HandlerThread;

/**
 * The single background thread that owns the app store's data; state it guards is read and written
 * only on this thread.
 */
public final class DatabaseWorker {

    private final HandlerThread thread;

    public DatabaseWorker(String name) {
        thread = new HandlerThread(name);
        thread.start();
    }

    /** True once the worker thread runs. */
    public boolean isInitialized() {
        return thread.isAlive();
    }

    /** @throws IllegalStateException when called from any other thread than the worker's */
    public void checkThread() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("Call expected from worker thread " + thread.getName());
        }
    }
}
