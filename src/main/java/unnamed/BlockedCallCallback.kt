package unnamed

import com.dortatra.wcl.URI

/**
 * A call from the dialer to a blocked peer: once the peer is unblocked, the call starts (with the
 * line [lineIdentity], over the phone network when [forcePstn]).
 */
class BlockedCallCallback(
    private val fragment: CallsDialerFragment,
    private val uri: URI,
    private val forcePstn: Boolean,
    private val lineIdentity: String?
) : BlackListOperationCallback {

    override fun onBlacklistOperation(uri: URI?, success: Boolean) {
        if (!success) {
            AppLog.info(fragment.logTag, "onBlacklistOperation", "peer stays blocked, no call")
            return
        }
        fragment.runOnUi(Runnable { fragment.startCall(this.uri, lineIdentity, forcePstn) })
    }
}
