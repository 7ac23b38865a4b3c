package unnamed

import com.dortatra.wcl.URI

/**
 * A voice call from a one-to-one chat's details that waits for its blocked peer to be unblocked
 * ([UriActionRunner.runWhenUnblocked]): the call starts once the peer is unblocked.
 */
class ChatVoiceCallAction(
    @JvmField val fragment: SingleChatDetailsFragment,
    @JvmField val callAction: Int,
    @JvmField val peer: URI,
    @JvmField val identity: String?,
) : BlackListOperationCallback {
    override fun onBlacklistOperation(uri: URI?, success: Boolean) {
        if (!success) {
            AppLog.info("ChatVoiceCallAction", "onBlacklistOperation", "peer stays blocked, no call")
            return
        }
        fragment.runOnUiThread(Runnable { fragment.startVoiceCall(peer, identity, callAction) })
    }
}
