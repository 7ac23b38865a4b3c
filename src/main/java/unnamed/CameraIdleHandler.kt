package unnamed

import com.google.android.gms.maps.GoogleMap

/** Told when the camera of the location [map] stops moving: logs where it stopped and tells [fragment] ([LocationFragment.onMapIdle]). */
class CameraIdleHandler(private val fragment: LocationFragment, private val map: LocationMap) : GoogleMap.OnCameraIdleListener {

    override fun onCameraIdle() {
        val position = map.getCameraPosition()
        AppLog.debug(fragment.logTag, "onCameraIdle", "Camera idle at target=[${position.target}] zoom=[${position.zoom}]")
        fragment.onMapIdle()
    }
}
