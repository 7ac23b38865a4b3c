package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Remote factory of camera updates; each update comes back as an opaque handle.
 */
public interface CameraUpdateDelegate extends IInterface {
    /** An update that centres the camera on {@code latLng} at {@code zoom}. */
    RemoteObject newLatLngZoom(LatLng latLng, float zoom) throws RemoteException;

    /** An update that fits {@code bounds} on screen, keeping {@code padding} pixels free at the edges. */
    RemoteObject newLatLngBounds(LatLngBounds bounds, int padding) throws RemoteException;
}
