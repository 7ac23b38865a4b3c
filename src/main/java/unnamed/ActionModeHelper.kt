package unnamed

/**
 * Notes on the selection action mode of contact lists.
 */
object ActionModeHelper {

    /** Exactly one item is selected now, so the single-item actions are offered. */
    @JvmStatic
    fun onSingleItemSelected() {
        AppLog.debug("ActionModeHelper", "onSingleItemSelected", "Single item actions shown")
    }
}
