package unnamed

/**
 * Told what the user does with the search field of a toolbar: every change of the text comes to
 * [onSearchTextChanged] (by default [onSearchQueryChanged]); closing and clearing the field come
 * to [onSearchCollapsed] and [onSearchCleared].
 */
interface SearchQueryListener : FragmentCallback {

    /** The text of the search field is now [query]. */
    fun onSearchTextChanged(query: String?) = onSearchQueryChanged(query)

    /** The text searched is now [searchQuery] (null or empty when cleared). */
    fun onSearchQueryChanged(searchQuery: String?) {}

    /** The search field was closed. */
    fun onSearchCollapsed() {}

    /** The search field was cleared. */
    fun onSearchCleared() {}

    override fun onQueryTextChanged(query: String?) = onSearchTextChanged(query)
}
