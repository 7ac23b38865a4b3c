package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote service that hands out a session handle and reports a count.
 */
public interface SessionService extends IInterface {
    int getCount() throws RemoteException;

    RemoteObjectWrapper getSession() throws RemoteException;
}
