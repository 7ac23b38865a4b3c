/*
 * Binder client proxy for SessionService. Each call writes the interface token and runs a
 * transaction by code, 1 for the session and 2 for the count. It then reads the reply and recycles
 * the parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ServiceProxy extends BaseBinderProxy implements SessionService {

    public ServiceProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    @Override
    public final int getCount() throws RemoteException {
        Parcel reply = transactAndReadException(obtainAndWriteInterfaceToken(), 2);
        int readInt = reply.readInt();
        // Recycled only after the value is read, because the reply parcel cannot be used once
        // recycled.
        reply.recycle();
        return readInt;
    }

    @Override
    public final RemoteObjectWrapper getSession() throws RemoteException {
        Parcel reply = transactAndReadException(obtainAndWriteInterfaceToken(), 1);
        RemoteObjectWrapper session = RemoteObjectWrapper.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return session;
    }
}
