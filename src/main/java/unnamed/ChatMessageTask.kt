package unnamed

/**
 * Shows a chat message added or updated in a chat ([event]), on the UI thread: the screen is
 * refreshed, and follows the newest message while it is visible, or tells of the new message
 * otherwise.
 */
class ChatMessageTask(@JvmField val fragment: BaseChatFragment, @JvmField val event: ChatMessageEvent) : Runnable {
    override fun run() {
        if (fragment.view == null) {
            return
        }
        fragment.refreshView()
        if (fragment.isLastItemVisible()) {
            fragment.scrollToEnd()
        } else {
            fragment.showNewMessageSnackbar()
        }
    }
}
