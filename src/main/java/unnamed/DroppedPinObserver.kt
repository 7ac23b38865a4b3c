/*
 * Turns each newly dropped pin into a focused map marker, replacing any earlier temporary one, and
 * moves the camera to zoom 15 unless the view model reports it locked. A missing map, pin or
 * context stops silently; a null marker is logged as an error.
 */
package unnamed

import androidx.lifecycle.Observer

class DroppedPinObserver(private val fragment: LocationFragment) : Observer<DroppedPin?> {
    override fun onChanged(droppedPin: DroppedPin?) {
        val googleMap = fragment.getSafeGoogleMap() ?: return
        if (droppedPin == null) return
        val context = fragment.context ?: return
        val locationWithAddress = droppedPin.pin.toMarkerData(context)
        val newMarker = googleMap.addMarker(locationWithAddress) ?: run {
            AppLogger.error("Invalid addedMarker"); return
        }
        Logger2.debug(fragment.logTag, "observeDroppedPins.Observer", "New Pin dropped. Title=[${locationWithAddress.title}] Location=[${locationWithAddress.location}]")
        // The old marker is removed before the new one is stored, so one temporary marker stays on
        // the map.
        fragment.tempMarker?.remove()
        fragment.tempMarker = newMarker
        fragment.setCurrentFocusedMarker(newMarker)
        val currentViewMode = fragment.viewModel.isCameraLocked()
        if (currentViewMode) { Logger2.debug(fragment.logTag, "observeDroppedPins.Observer", "Not moving camera."); return }
        fragment.moveCamera(newMarker.position, 15f, true)
    }
}
