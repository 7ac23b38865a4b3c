/*
 * Forwards quick-share panel callbacks to a single-chat composer fragment. State changes and
 * failure listeners are passed straight through, while messages are routed by type.
 */
package unnamed

class ShareCallbackAdapter(
    val owner: SingleChatComposerFragment
) : QuickShareCallback {

    override fun onQuickShareAction(message: PendingChatMessage) {
        // Type 4 messages are scheduled as a background strand task at priority 6 under a name
        // ending in ".sendLocationQuickShareAsMms". All other types are posted to the fragment as
        // a `ComposerActionRunnable` with code 2.
        if (message.type == 4) {
            val builder = StrandTask.TaskBuilder(owner.tag + ".sendLocationQuickShareAsMms").apply {
                priority = 6
                runnable = ActionRunnable(4, owner, message)
            }
            TaskScheduler.schedule(builder)
        } else {
            owner.post(ComposerActionRunnable(2, owner, message))
        }
    }

    override fun onStateChanged(isConnected: Boolean, state: ViewState) {
        owner.onPanelStateChanged(isConnected, state)
    }

    override fun onFailure(listenerAdapter: ListenerAdapter) {
        owner.setListener(listenerAdapter)
    }
}
