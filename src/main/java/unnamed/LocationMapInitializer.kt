package unnamed

import android.content.Context
import com.google.android.gms.maps.CameraUpdate
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

/**
 * Prepares the maps library for the location screen: the library itself (its camera and marker
 * image factories) and the camera update factory of [CameraUpdates], whose updates are the
 * library's own ([CameraUpdateHandle]) and are applied by [LocationMap].
 */
object LocationMapInitializer {

    @JvmStatic
    fun initialize(context: Context) {
        val result = MapsInitializer.initialize(context)
        AppLog.debug("LocationMapInitializer", "initialize", "Maps initialized with result=$result")
        if (CameraUpdates.cameraUpdateFactory == null) {
            CameraUpdates.cameraUpdateFactory = LibraryCameraUpdateFactory
        }
    }

    /** A camera update of the maps library, as [CameraUpdates] hands it out. */
    class CameraUpdateHandle(val update: CameraUpdate) : RemoteObjectWrapper.Stub(), ObjectWrapper

    /** Makes the camera updates through the maps library's [CameraUpdateFactory]. */
    private object LibraryCameraUpdateFactory : CameraUpdateFactoryDelegate {
        override fun newLatLngBounds(bounds: LatLngBounds, padding: Int): ObjectWrapper =
            CameraUpdateHandle(CameraUpdateFactory.newLatLngBounds(bounds, padding))

        override fun newLatLngZoom(latLng: LatLng, zoom: Float): ObjectWrapper =
            CameraUpdateHandle(CameraUpdateFactory.newLatLngZoom(latLng, zoom))
    }
}
