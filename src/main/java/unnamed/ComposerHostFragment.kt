package unnamed

/**
 * A screen that holds the message composer as one page of a pager (beside other pages, such as a
 * list of conversations): the page shown now and the pages by name ([Pages.getPage]).
 */
interface ComposerHostFragment {

    /** The page shown now. */
    val currentPage: Any?

    /** The host's pages. */
    val pagerAdapter: Pages

    /** The pages of a host, by name. */
    interface Pages {
        /** The page named [name] (e.g. "Composer"), or null when there is none. */
        fun getPage(name: String): Any?
    }
}
