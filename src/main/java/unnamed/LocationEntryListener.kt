package unnamed

/** Told what the user does with the entries of the location screen's sliding panel ([LocationSliderFragment]). */
interface LocationEntryListener {

    /** The entry at [position] was picked. */
    fun onLocationEntrySelected(mapEntryLocation: MapEntryLocation, position: Int)

    /** The user asked to rename or delete the favourite at [position]. */
    fun onEditFavoriteLocation(mapEntryLocation: MapEntryFavoriteLocation, position: Int)
}
