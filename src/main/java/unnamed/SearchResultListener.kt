package unnamed

/** Told the images an image search ([DataSource.search]) found for a query. */
interface SearchResultListener {
    fun onSearchResult(query: String, items: List<*>)
}
