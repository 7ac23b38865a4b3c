package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * Carries out a call of the contact profile that was held back because a participant was
 * blocked (kind 1), once the participant was unblocked; if unblocking failed the call start goes
 * on from [result], the start result that held it back.
 */
class BlockedCallback(
    private val fragment: ContactProfileFragment,
    private val result: Int,
    private val params: CallStartParams,
    private val kind: Int,
) : BlackListOperationCallback {

    override fun onBlacklistOperation(uri: URI?, success: Boolean) {
        fragment.runOnUiThread(Runnable {
            if (success) {
                fragment.startCall(params)
            } else {
                // Could not unblock: the call start goes on from the result that held it back.
                AppLog.warning("BlockedCallback", "onBlacklistOperation", "Unblock failed (result=$result, kind=$kind)")
                CallStartUiHelper.handleStartCallResult(fragment, result, params)
            }
        })
    }
}
