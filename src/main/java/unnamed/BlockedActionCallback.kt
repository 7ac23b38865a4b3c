package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * Carries out an action of the contact profile on a contact point once it was unblocked.
 */
class BlockedActionCallback(
    private val fragment: ContactProfileFragment,
    private val actionType: ContactActionType,
    private val contactPoint: ContactPoint,
    private val showForCallsOptions: Boolean,
) : BlackListOperationCallback {

    override fun onBlacklistOperation(uri: URI?, success: Boolean) {
        if (success) fragment.runOnUiThread(Runnable { fragment.startAction(actionType, contactPoint, showForCallsOptions) })
    }
}
