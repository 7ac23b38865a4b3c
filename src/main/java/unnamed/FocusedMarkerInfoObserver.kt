package unnamed

import androidx.lifecycle.Observer

/**
 * Follows what the focused marker of the location screen is: with nothing focused the location
 * can be neither sent nor navigated to; with a focused marker it can be sent once the map is
 * ready.
 */
class FocusedMarkerInfoObserver(private val fragment: LocationFragment) : Observer<MapMarkerInfo?> {

    override fun onChanged(info: MapMarkerInfo?) {
        if (info == null || fragment.focusedMarker == null) {
            AppLog.debug(fragment.logTag, "observeFocusedMarkerInfo.Observer", "No focused marker.")
            fragment.binding.ivButtonNavigate.isEnabled = false
            fragment.updateSendButtons(false)
            return
        }
        AppLog.debug(
            fragment.logTag,
            "observeFocusedMarkerInfo.Observer",
            "Focused marker of type=[${LocationConstants.entryTypeName(info.type)}]"
        )
        fragment.updateSendButtons(fragment.mapReady)
    }
}
