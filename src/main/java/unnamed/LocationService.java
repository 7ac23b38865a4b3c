package unnamed;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote location service: takes settings and request policies, registers callbacks and reports
 * the last known location.
 */
public interface LocationService extends IInterface {
    void setLocationConfig(LocationConfig config) throws RemoteException;

    /** The last location known for {@code key}, or null when there is none. */
    Location getLastLocation(String key) throws RemoteException;

    void setRequestPolicy(RequestPolicy policy) throws RemoteException;

    void registerCallback(CallbackRegistration registration, CallbackBinder callback) throws RemoteException;

    void disconnect() throws RemoteException;
}
