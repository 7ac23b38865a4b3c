package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * A background thread that runs upload work and then the callbacks with their results, in the
 * order they were queued.
 */
public final class CallbackQueue {

    private final Handler handler;

    public CallbackQueue(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    /** Queues {@code work} to run on the queue's thread. */
    public void enqueue(Runnable work) {
        handler.post(work);
    }

    /** @throws IllegalStateException when called from any other thread than the queue's */
    public void checkThread() {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Call expected from the callback queue thread");
        }
    }
}
