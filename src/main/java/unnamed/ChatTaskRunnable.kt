package unnamed

/** On the UI thread, for the chat [fragment]; [type] 1: no draft to restore, the composer is brought up to date. */
class ChatTaskRunnable(@JvmField val fragment: BaseChatFragment, @JvmField val type: Int) : Runnable {
    override fun run() {
        fragment.refreshComposer()
    }
}
