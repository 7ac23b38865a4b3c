package unnamed

/**
 * Receives the picture picked from the gallery as a chat's background once it was copied into the
 * app's storage, and hands it to the chat details screen ([ChatDetailsBaseFragment.handleChatBackground]),
 * which returns it as the chosen background. Without a prepared file the pick is ended without a
 * background.
 */
class ChatBackgroundTransferListener(@JvmField val fragment: ChatDetailsBaseFragment) : FileTransferListener {

    override fun onFilesPrepared(paths: List<String>) {
        fragment.runOnUi(Runnable { fragment.handleChatBackground(paths.firstOrNull()) })
    }

    override fun onCompleted() {}
}
