package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The same client-side binder proxy as {@link BaseBinderProxy}, under the call names that the map
 * delegate proxies use.
 */
public class RemoteProxy extends BaseBinderProxy {

    public RemoteProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }

    /** Same as {@link #obtainAndWriteInterfaceToken()}. */
    public Parcel obtainData() {
        return obtainAndWriteInterfaceToken();
    }

    /** Same as {@link #transactAndReadException(Parcel, int)}. */
    public Parcel transact(Parcel data, int code) throws RemoteException {
        return transactAndReadException(data, code);
    }
}
