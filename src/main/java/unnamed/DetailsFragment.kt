package unnamed

/** A screen of an item's details: a header and the content below it, each redrawn on its own. */
abstract class DetailsFragment : WmcBaseFragment() {

    /** Redraws the header from the item. */
    abstract fun updateHeader()

    /** Redraws the content from the item. */
    abstract fun updateContent()
}
