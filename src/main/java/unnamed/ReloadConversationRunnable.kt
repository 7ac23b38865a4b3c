package unnamed

/**
 * Reloads what a chat screen shows of its conversation. Run as a task it reloads the history;
 * given the group chat info loaded for the chat (as a [ValueConsumer]) it sets the info on a
 * group chat screen and shows its title, on the UI thread.
 */
class ReloadConversationRunnable @JvmOverloads constructor(
    @JvmField val fragment: BaseChatFragment,
    @JvmField val kind: Int = 0
) : Runnable, ValueConsumer {

    override fun run() {
        if (fragment.view == null) {
            return
        }
        fragment.reloadHistory()
    }

    override fun accept(group: CallGroup?) {
        if (group == null) {
            return
        }
        fragment.runOnUiThread(Runnable {
            val chat = fragment as? GroupChatFragment ?: return@Runnable
            chat.setGroupChatInfo(group)
            chat.updateTitle(null)
            chat.refreshView()
        })
    }
}
