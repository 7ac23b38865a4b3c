package unnamed

/**
 * The pages of the welcome wizard, in the order shown: each has an id, a flag for the pages
 * filter of the wizard's intent and the class of its fragment.
 */
enum class WizardPage(
    /** The page's id. */
    @JvmField val pageId: String,
    /** The page's flag in a pages filter. */
    @JvmField val flag: Int,
    /** The class name of the page's fragment. */
    @JvmField val fragmentClassName: String
) {
    /** The user's name and picture. */
    PROFILE("profile", 1, "com.ixvano.android.msg.wizards.welcomewizard.pages.WelcomeWizardMyProfilePageFragment");

    companion object {
        /** The pages that [filter] (page flags; 0 for all) lets through, in order. */
        @JvmStatic
        fun filtered(filter: Int): List<WizardPage> = values().filter { filter == 0 || it.flag and filter != 0 }

        /** The page that [fragment] shows, or null. */
        @JvmStatic
        fun of(fragment: Any): WizardPage? = values().firstOrNull { it.fragmentClassName == fragment.javaClass.name }
    }
}
