package unnamed

/** Told the network ratings (Wi-Fi calling quality per network) once they are loaded. */
interface NetworkRatingListener {
    fun onNetworkRatingsLoaded(ratings: List<NetworkRating>)
}
