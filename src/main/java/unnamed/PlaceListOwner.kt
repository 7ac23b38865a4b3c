package unnamed

/** Keeps a list of favourite places that is replaced whenever the places are read again. */
interface PlaceListOwner {
    /** The favourite places are now [places]. */
    fun updatePlaces(places: List<ManagedPlace>)
}
