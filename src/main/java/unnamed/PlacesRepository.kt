package unnamed

/** The places found for a search of the location screen, from [dataSource]. */
class PlacesRepository(private val dataSource: PlacesDataSource) {

    fun search(query: String): List<SearchPrediction> = dataSource.findPlaces(query.trim(), MAX_RESULTS)

    private companion object {
        const val MAX_RESULTS = 10
    }
}
