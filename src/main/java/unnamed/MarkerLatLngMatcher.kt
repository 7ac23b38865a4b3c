package unnamed

class MarkerLatLngMatcher constructor(@JvmField val source: MapMarkerInfo) : (LocationResult) -> Boolean
{
    override operator fun invoke(location: LocationResult): Boolean
    {
        // Matches when the marker's position equals the location's latLng; the position must be
        // non-null.
        return source.position!! == location.latLng
    }
}
