package unnamed

/** Shows the change of a participant of a chat (its alias): refreshes the chat screen (run on the UI thread). */
class ParticipantUpdateTask(@JvmField val fragment: BaseChatFragment, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (fragment.view == null) {
            return
        }
        fragment.refreshView()
    }
}
