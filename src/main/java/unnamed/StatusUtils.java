package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * Builds api call statuses.
 */
public final class StatusUtils {

    /** Status code of a call that failed because the remote side threw. */
    public static final int REMOTE_EXCEPTION = 19;

    private StatusUtils() {
    }

    /** The failure status of a call whose remote side threw {@code e}. */
    public static Status fromRemoteException(RemoteException e) {
        return new Status(REMOTE_EXCEPTION, e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
    }
}
