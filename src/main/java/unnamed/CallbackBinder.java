package unnamed;

import android.location.Location;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder through which the location service calls back with new locations: transaction 1 carries a
 * flag int (0 for null) and the {@link Location}, which is handed to {@link #onLocation(Location)}.
 */
public abstract class CallbackBinder extends Binder {

    /** Interface descriptor of the callback. */
    public static final String DESCRIPTOR = "unnamed.CallbackBinder";

    protected CallbackBinder() {
        attachInterface(null, DESCRIPTOR);
    }

    /** Told of a new location, or null when the location was lost. */
    public abstract void onLocation(Location location);

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code == 1) {
            data.enforceInterface(DESCRIPTOR);
            onLocation(ParcelHelper.createTypedObject(data, Location.CREATOR));
            return true;
        }
        return super.onTransact(code, data, reply, flags);
    }
}
