package unnamed

/** The places the user picked in searches of the location screen, the latest first (for this process). */
class SearchHistoryStore {

    private val picked = ArrayList<SearchPrediction>()

    @Synchronized
    fun add(prediction: SearchPrediction) {
        picked.remove(prediction)
        picked.add(0, prediction)
        while (picked.size > MAX_SIZE) picked.removeAt(picked.size - 1)
    }

    /** The places picked before whose title or address contains [query]. */
    @Synchronized
    fun find(query: String): List<SearchPrediction> = picked.filter {
        it.title.contains(query, true) || it.address?.contains(query, true) == true
    }

    private companion object {
        const val MAX_SIZE = 20
    }
}
