/*
 * Client-side binder proxy that writes each LocationService call into a Parcel, starting with the
 * interface token, and sends it to the remote binder under a fixed transaction code. Four of the
 * calls are sent one way through transactOneway. getLastLocation waits for a reply, checks it for
 * a remote exception and reads a Location from it.
 */
package unnamed;

import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteLocationProxy extends BaseBinderProxy implements LocationService {

    public RemoteLocationProxy(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    @Override
    public final void setLocationConfig(LocationConfig config) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        // The leading 1 marks that a parcelable follows; config is written unconditionally, so a
        // null config fails with NullPointerException.
        data.writeInt(1);
        config.writeToParcel(data, 0);
        transactOneway(data, 75);
    }

    @Override
    public final Location getLastLocation(String key) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        data.writeString(key);
        Parcel reply = Parcel.obtain();
        try {
            // The only two-way call here; the reply is recycled on a runtime or remote error or
            // after the Location is read from it.
            remote.transact(21, data, reply, 0);
            reply.readException();
        } catch (RuntimeException | RemoteException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        // The reply is read only after readException has passed, and it is recycled right after
        // the Location has been taken from it.
        Location location = ParcelCodec.createTypedObject(reply, Location.CREATOR);
        reply.recycle();
        return location;
    }

    @Override
    public final void setRequestPolicy(RequestPolicy policy) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        data.writeInt(1);
        policy.writeToParcel(data, 0);
        transactOneway(data, 59);
    }

    @Override
    public final void registerCallback(CallbackRegistration registration, CallbackBinder callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        // A null registration is sent as flag 0 with no body; otherwise flag 1 is followed by its
        // fields. The callback binder and a null string then follow in that order.
        if (registration == null) {
            data.writeInt(0);
        } else {
            data.writeInt(1);
            registration.writeToParcel(data, 0);
        }
        data.writeStrongBinder(callback);
        data.writeString(null);
        transactOneway(data, 63);
    }

    @Override
    public final void disconnect() throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        // Carries only the flag 0 after the token.
        data.writeInt(0);
        transactOneway(data, 12);
    }
}
