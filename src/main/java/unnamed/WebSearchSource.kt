package unnamed

import com.dortatra.wcl.URI

/**
 * Where an image search screen ([BaseImageSearchFragment]) gets its results from: [search] asks
 * the service behind it for the images of a query, and the answer (or an empty list when the
 * request fails) is told to [listener] on the thread the request finished on. The screens know it
 * as their [DataSource].
 */
abstract class WebSearchSource : DataSource {

    /** Told the results of each search. */
    @JvmField
    var listener: SearchResultListener? = null

    /** Starts a search for [query]; an earlier search still under way is not cancelled. */
    abstract fun search(query: String)

    /** Stops the searches under way; their results are no longer told. */
    open fun cancel() {}

    /** Tells [listener] the [items] found for [query]. */
    protected fun deliver(query: String, items: List<*>) {
        listener?.onSearchResult(query, items)
    }

    /** A search source sends no message, so it has no SIM slot to be told of. */
    override fun onSimSlotSelected(uri: URI?, slot: Int) {}
}
