package unnamed

/**
 * Keeps which welcome wizard pages the user went through, in the app's preferences.
 */
object WizardPagesStore {

    private const val KEY_PAGES = "welcome_wizard_pages"

    /** Keeps the ids of the pages whose fragments are [pages]. */
    @JvmStatic
    fun setPages(pages: List<*>) {
        val ids = pages.mapNotNull { page -> page?.let { WizardPage.of(it)?.pageId } }.toSet()
        PreferenceStore.getDefaultStore().putStringSet(KEY_PAGES, ids)
    }
}
