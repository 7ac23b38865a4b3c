package unnamed;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** The maps service's factory of camera updates (see {@link CameraUpdates}). */
public interface CameraUpdateFactoryDelegate {

    /** A camera update showing {@code bounds} with {@code padding} pixels around them. */
    ObjectWrapper newLatLngBounds(LatLngBounds bounds, int padding) throws RemoteException;

    /** A camera update centred on {@code latLng} at {@code zoom}. */
    ObjectWrapper newLatLngZoom(LatLng latLng, float zoom) throws RemoteException;
}
