package unnamed

/** The history of [fragment]'s conversation was loaded ([action] 0): the screen shows [items]. */
class ChatHistoryRunnable(
    @JvmField val action: Int,
    @JvmField val fragment: ChatHistoryFragment,
    @JvmField val items: List<Any>
) : Runnable {
    override fun run() {
        if (action == 0 && ActivityStateChecker.isFragmentAvailable(fragment)) {
            fragment.showHistory(items)
        }
    }
}
