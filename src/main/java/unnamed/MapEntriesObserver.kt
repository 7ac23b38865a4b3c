package unnamed

import androidx.lifecycle.Observer

/**
 * Shows the entries of the sliding panel of the location screen as they change, and the panel
 * itself when it can be shown with them ([LocationFragment.canShowSlider]).
 */
class MapEntriesObserver(private val fragment: LocationFragment) : Observer<List<MapEntryLocation>> {

    override fun onChanged(entries: List<MapEntryLocation>) {
        AppLog.debug(fragment.logTag, "observeMapEntries.Observer", "Received ${entries.size} map entries.")
        val slider = fragment.sliderFragment ?: return
        slider.entriesAdapter.setEntries(entries)
        // With the send button the panel is never shown (see onResume).
        if (!fragment.params.useSendFab) {
            fragment.setSlidingPanelVisibility(fragment.canShowSlider(true))
        }
    }
}
