package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity

/** The keyboard's "done" on the phone number input checks the number ([ProvisioningActivity.validateMsisdn]). */
class MsisdnEditorActionListener(@JvmField val activity: ProvisioningActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false
        }
        // A refused number keeps the keyboard open.
        return !activity.validateMsisdn()
    }
}
