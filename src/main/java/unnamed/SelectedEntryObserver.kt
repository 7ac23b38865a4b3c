package unnamed

import androidx.lifecycle.Observer

/**
 * Shows the entry the user picked (in the sliding panel, by a search or by dropping a pin) as the
 * focused marker of the location map. The current location (type 0) focuses its own marker; a
 * place that already has a marker (a favourite, a participant) focuses that one; any other place
 * gets a temporary marker, draggable for a dropped pin (type 5). The camera follows unless it is
 * locked ([LocationViewModel.isCameraLocked]). A cleared selection leaves the map as it is.
 */
class SelectedEntryObserver(private val fragment: LocationFragment) : Observer<EntrySelection?> {

    override fun onChanged(selection: EntrySelection?) {
        val googleMap = fragment.getSafeGoogleMap() ?: return
        if (selection == null) return
        val context = fragment.context ?: return

        if (selection.type == 0) {
            fragment.currentLocationMarker?.let { fragment.setCurrentFocusedMarker(it) }
            return
        }

        val entry = selection.entry ?: return
        val position = entry.position ?: return
        val existing = fragment.markers.firstOrNull { it.position == position }
        if (existing != null) {
            fragment.setCurrentFocusedMarker(existing)
        } else {
            val title = entry.getDisplayText(context)
                ?: LocationUtils.formatCoordinates(position.latitude, position.longitude)
            val newMarker = googleMap.addMarker(MapMarkerOptions(title, position, entry.snippet, null, selection.type == 5))
            if (newMarker == null) {
                AppLog.error(fragment.logTag, "observeSelectedEntry.Observer", "Invalid marker")
                return
            }
            AppLog.debug(
                fragment.logTag,
                "observeSelectedEntry.Observer",
                "Selected entry of type=[${LocationConstants.entryTypeName(selection.type)}] Title=[$title]"
            )
            // Only one temporary marker exists at a time.
            fragment.resetFocusedMarker(false)
            fragment.tempMarker?.remove()
            fragment.tempMarker = newMarker
            // The marker of a picked search result is also the prediction marker.
            val prediction = fragment.viewModel.savedStateHandle.get<SearchPrediction>("SEARCH_PREDICTION_KEY")
            fragment.predictionMarker = if (prediction != null && prediction.latLng == position) newMarker else null
            fragment.setCurrentFocusedMarker(newMarker)
        }

        if (fragment.viewModel.isCameraLocked()) {
            AppLog.debug(fragment.logTag, "observeSelectedEntry.Observer", "Not moving camera.")
            return
        }
        fragment.moveCamera(position, 15f, true)
    }
}
