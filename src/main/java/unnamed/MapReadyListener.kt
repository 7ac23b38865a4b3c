package unnamed

/** Told when the map of the location screen is ready to be used ([LocationMapFragment.loadMapAsync]). */
interface MapReadyListener {
    fun onMapReady(newMap: LocationMap)

    /** The camera of the map stopped moving ([CameraIdleHandler]). */
    fun onMapIdle()
}
