package unnamed

import com.dortatra.wcl.URI

/** A chat from the dialer with a blocked peer: once the peer is unblocked, the chat opens. */
class BlockedChatCallback(private val fragment: CallsDialerFragment) : BlackListOperationCallback {

    override fun onBlacklistOperation(uri: URI?, success: Boolean) {
        if (!success || uri == null) {
            return
        }
        fragment.runOnUi(Runnable { fragment.startChatAction(uri) })
    }
}
