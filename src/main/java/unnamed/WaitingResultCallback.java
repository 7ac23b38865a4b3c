/*
 * Both callbacks hand the result to the ResultProvider before signalling, so it is set before any
 * waiter is released. The lock serves two roles: onFile notifies a thread waiting on its monitor,
 * while onLocation casts it to a CountDownLatch, so a location callback needs a latch passed as
 * the lock.
 */
package unnamed;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.ConversationAPI;

import java.util.concurrent.CountDownLatch;

/**
 * Stores a file or location result and wakes up the thread waiting for it.
 */
public final class WaitingResultCallback implements ConversationAPI.LocationCallback, ConversationAPI.FileCallback {

    public final ResultProvider result;

    public final Object lock;

    public WaitingResultCallback(ResultProvider result, Object lock) {
        this.result = result;
        this.lock = lock;
    }

    @Override
    public void onFile(FileTransferInfo fileTransferInfo) {
        this.result.setResult(fileTransferInfo);
        synchronized (this.lock) {
            this.lock.notify();
        }
    }

    @Override
    public void onLocation(Location location) {
        this.result.setResult(location);
        ((CountDownLatch) this.lock).countDown();
    }
}
