package unnamed

/** Whether a marker stands exactly where [entry] is. */
class MarkerPositionMatcher(@JvmField val entry: MapEntryLocation) : (MapMarker) -> Boolean {

    override fun invoke(marker: MapMarker): Boolean = marker.position == entry.location
}
