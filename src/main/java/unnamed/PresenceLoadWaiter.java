package unnamed;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.ixvano.android.msg.presence.PresenceManager;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

import java.util.Map;

/**
 * Listener used by PresenceUtils.loadPresencePhoto. It waits for one call to onPresenceDataUpdated(),
 * which is taken as the sign that the load is complete. At that time,
 * the listener removes itself and calls notify to wake up the waiting thread so that it can continue.
 */
public final class PresenceLoadWaiter implements ChatEventListener {

    private static final String TAG = "PresenceUtils";
    public final Object mLock;

    /**
     * Constructor.
     *
     * @param lock  the object to be used by the caller as the threading lock.
     */
    public PresenceLoadWaiter(Object lock) {
        mLock = lock;
    }

    /**
     * Unregisters this instance from the PresenceManager and notifies the waiting thread
     * through the lock.
     *
     * @param uriPresenceUpdates    The presence updates we have received.
     */
    @Override
    public final void onPresenceDataUpdated(@NonNull Map<URI, Pair<PresenceData, PresenceData>> uriPresenceUpdates) {

        // Runs on whatever thread delivers presence updates; any single update, whatever its
        // contents, counts as the load being finished.
        AppLog.verbose(TAG, "loadPresencePhoto.onPresenceDataUpdated", "Load complete");
        ((PresenceManagerImpl) PresenceManager.getInstance()).removeListener(this);
        // notify() must be called while holding mLock, or it throws IllegalMonitorStateException;
        // only one waiter on this lock is woken.
        synchronized(mLock) {
            mLock.notify();
        }

    }

}
