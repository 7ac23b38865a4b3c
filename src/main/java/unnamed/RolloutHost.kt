package unnamed

/**
 * The bar of a screen that shows announcements (the RolloutBar): it shows one announcement at a
 * time, refreshes it, hides it, and reports the user's interaction with it.
 */
interface RolloutHost {

    /** Shows the announcement [params]. */
    fun show(params: AnnouncementEvent)

    /** Draws the announcement shown again. */
    fun refresh()

    /** Hides the announcement shown. */
    fun hide()

    /** Runs [listener] when the user interacts with the announcement shown. */
    fun setInteractionCallback(listener: () -> Unit)
}
