package unnamed

import com.dortatra.wcl.URI

/**
 * Continues a share to a blocked peer once the user unblocked it: the share checks start again
 * ([ShareWithChatListFragment.checkCapabilitiesAndShare]) on the UI thread; a failed unblock ends
 * the share.
 */
class UnblockShareCallback(
    @JvmField val fragment: ShareWithChatListFragment,
    @JvmField val conversation: ConversationItem
) : BlackListOperationCallback {

    override fun onBlacklistOperation(uri: URI?, success: Boolean) {
        if (!success) {
            AppLog.warn(fragment.logTag, "onBlacklistOperation", "Unblock failed, share discarded. uri=$uri")
            return
        }
        fragment.postToUi(Runnable { fragment.checkCapabilitiesAndShare(conversation) })
    }
}
