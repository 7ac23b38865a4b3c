package unnamed

/** Lists the places found by the last search of the location screen (its term and predictions). */
class SearchPredictionsHandler(private val fragment: LocationFragment) : (Pair<String, List<SearchPrediction>>) -> Unit {

    override fun invoke(result: Pair<String, List<SearchPrediction>>) {
        fragment.updateSearchList(result.first, result.second)
    }
}
