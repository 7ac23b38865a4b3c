/*
 * Client-side binder proxy for camera updates. Each method writes its arguments into a parcel from
 * obtainData and sends it with transact under a fixed code, 9 for a point with zoom and 10 for
 * bounds with padding. It then wraps the returned strong binder as a RemoteObject and recycles the
 * reply. The write order must match the order in which the remote side reads.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateStub extends RemoteProxy implements CameraUpdateDelegate {

    public CameraUpdateStub(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }

    @Override
    public final RemoteObject newLatLngZoom(LatLng latLng, float zoom) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, latLng);
        data.writeFloat(zoom);
        Parcel reply = transact(data, 9);
        RemoteObject result = RemoteObject.Stub.asInterface(reply.readStrongBinder());
        // The binder has already been read out, so the reply can be recycled before returning the
        // wrapped result.
        reply.recycle();
        return result;
    }

    @Override
    public final RemoteObject newLatLngBounds(LatLngBounds bounds, int padding) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeParcelable(data, bounds);
        data.writeInt(padding);
        Parcel reply = transact(data, 10);
        RemoteObject result = RemoteObject.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return result;
    }
}
