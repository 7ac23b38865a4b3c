package unnamed

/**
 * Shows the search of the location screen in its state (see [LocationConstants.searchStateName]):
 * nothing over the map when idle (0); the results area, empty, once the search is open (1); a
 * progress indicator while searching (2); the places found (3) or a "no results" text (4).
 */
class SearchStateHandler(private val fragment: LocationFragment) : (Int) -> Unit {

    override fun invoke(state: Int) {
        AppLog.debug(fragment.logTag, "observeSearchState", "Search state=[${LocationConstants.searchStateName(state)}]")
        when (state) {
            0 -> {
                fragment.setCurrentLocationButtonsVisible(false)
                fragment.setMapButtonsVisibility(false, false, false)
            }

            1 -> {
                fragment.setCurrentLocationButtonsVisible(true)
                fragment.setMapButtonsVisibility(false, false, false)
            }

            2 -> {
                fragment.setCurrentLocationButtonsVisible(true)
                fragment.setMapButtonsVisibility(false, true, false)
            }

            3 -> {
                fragment.setCurrentLocationButtonsVisible(true)
                fragment.setMapButtonsVisibility(true, false, false)
            }

            4 -> {
                fragment.setCurrentLocationButtonsVisible(true)
                fragment.setMapButtonsVisibility(false, false, true)
            }

            else -> AppLog.report(IllegalArgumentException("Invalid search state=[$state]"))
        }
    }
}
