package unnamed

/** Runs one of several actions with [target] and [argument]; [action] 4: a chat list loaded for a [FilterChatListController]. */
class PairActionRunnable(@JvmField val action: Int, @JvmField val target: Any?, @JvmField val argument: Any?) : Runnable {
    override fun run() {
        when (action) {
            4 -> (target as FilterChatListController).onChatListLoaded(argument as List<*>)
            else -> AppLog.warn("PairActionRunnable", "run", "Unknown action=$action")
        }
    }
}
