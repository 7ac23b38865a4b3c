package unnamed

/**
 * UI work of a screen selected by [action]: 4 ends a history load of the media screen (the grid
 * and the empty state are brought up to date).
 */
class GenericRunnable(private val target: Any, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            4 -> with(target as MediaExchangeFragment) {
                historyLoading = false
                adapter?.onItemsChanged()
            }
            else -> AppLog.warning("GenericRunnable", "run", "Unknown action $action for $target")
        }
    }
}
