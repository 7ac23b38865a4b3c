package unnamed

/**
 * The search of places of the location screen: the places picked before that match come first
 * ([history]), then the ones [places] finds.
 */
class LocationSearchRepository(private val places: PlacesRepository, private val history: SearchHistoryStore) {

    /** The places matching [term]; blocks, so it runs off the main thread. */
    fun search(term: String): List<SearchPrediction> {
        val found = LinkedHashSet<SearchPrediction>()
        found.addAll(history.find(term))
        found.addAll(places.search(term))
        return ArrayList(found)
    }

    /** The user picked [prediction]. */
    fun remember(prediction: SearchPrediction) = history.add(prediction)
}
