package unnamed

import android.view.View
import android.widget.Button
import com.ixvano.android.msg.control.ControlManager

/**
 * The accept button of the terms and conditions screen ([TermsAndConditionsFragment]): answers
 * the pending terms with an acceptance, records it on the control manager when the app can
 * already be entered (as a rejection is recorded there), and closes the screen.
 */
class ButtonClickListener(
    @JvmField val fragment: TermsAndConditionsFragment,
    @JvmField val button: Button
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Both buttons are disabled first so a second tap cannot answer the terms twice.
        fragment.setButtonsEnabled(false)
        if (!ActivityStateChecker.isAttached(fragment)) {
            return
        }
        val canEnterTheApp = AccountUtils.canEnterTheApp()
        AppLog.debug(TAG, "onClick", "Accepting terms. canEnterTheApp=$canEnterTheApp")
        ProvisioningUserInput.acceptPendingTerms()
        if (canEnterTheApp) {
            (ControlManager.getInstance() as ControlManagerImpl).setTermsAccepted(true)
        }
        fragment.activity?.finish()
    }

    private companion object {
        const val TAG = "TermsAndConditionsFragment"
    }
}
