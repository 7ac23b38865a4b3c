package unnamed

/**
 * Runs once the input bar of a group chat has been shown or hidden ([ChatInputBar.toggle]): when
 * the input is to be restored ([restoreInput]), the screen's composer is refreshed so it shows the
 * restored input.
 */
class InputPanelCallback(private val fragment: BaseChatFragment, private val restoreInput: Boolean) : Runnable {

    override fun run() {
        if (restoreInput && fragment.isAdded) {
            fragment.refreshComposer()
        }
    }
}
