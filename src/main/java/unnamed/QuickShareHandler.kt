package unnamed

/**
 * The quick share panel of a one-to-one chat composer ([fragment]): a message picked in it is
 * logged as put in an input form and then handed to the composer, in the background
 * ([DispatchTask3]); the panel's state goes to the composer as well.
 */
class QuickShareHandler(@JvmField val fragment: SingleChatComposerFragment) : QuickShareCallback {

    override fun onQuickShareAction(message: PendingChatMessage) {
        val builder = StrandTask.TaskBuilder(fragment.tag + ".onQuickShareAction")
        builder.runnable = DispatchTask3(0, this, message)
        TaskScheduler.schedule(builder)
    }

    override fun onStateChanged(isConnected: Boolean, state: ViewState) {
        fragment.onPanelStateChanged(isConnected, state)
    }

    override fun onFailure(listenerAdapter: ListenerAdapter) {
        fragment.setListener(listenerAdapter)
    }
}
