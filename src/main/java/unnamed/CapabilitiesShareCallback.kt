package unnamed

import com.dortatra.wcl.URI

/**
 * Continues a share once the capabilities of the peer were fetched: the "fetching capabilities"
 * dialog closes and the content goes to [conversation]
 * ([ShareWithChatListFragment.shareWithConversation]) on the UI thread.
 */
class CapabilitiesShareCallback(
    @JvmField val fragment: ShareWithChatListFragment,
    @JvmField val conversation: ConversationItem
) : CapabilityCallback {

    override fun onResult(uri: URI?, isNetworkFetch: Boolean) {
        fragment.postToUi(Runnable {
            WmcDialogHelper.dismissDialog(fragment, DIALOG_FETCHING_CAPABILITIES)
            fragment.shareWithConversation(conversation)
        })
    }

    private companion object {
        const val DIALOG_FETCHING_CAPABILITIES = "com.ixvano.android.msg.CHAT_FETCHING_CAPABILITIES"
    }
}
