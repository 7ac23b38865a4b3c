package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * Carries out a voice call of the contact profile once its number was unblocked.
 */
class BlockedVoiceCallCallback(
    private val fragment: ContactProfileFragment,
    private val peer: CallInfo,
    private val action: Int,
    private val lineIdentity: String?,
) : BlackListOperationCallback {

    override fun onBlacklistOperation(uri: URI?, success: Boolean) {
        if (success) fragment.runOnUiThread(Runnable { fragment.startCallForAction(action, peer, lineIdentity) })
    }
}
