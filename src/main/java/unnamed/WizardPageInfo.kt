package unnamed

/**
 * A page of a running wizard ([WizardPageFragment]) and its state.
 */
class WizardPageInfo(
    /** The page. */
    @JvmField val page: WizardPage
) {
    /** The page's id. */
    @JvmField
    val pageId: String = page.pageId

    /** The page's input was applied (the user went on from it) and its confirmation has not arrived yet. */
    @JvmField
    var dirty = false
}
