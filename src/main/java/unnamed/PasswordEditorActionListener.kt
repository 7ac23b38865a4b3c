package unnamed

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity

/** The keyboard's "done" on the one-time code input sends the code ([ProvisioningActivity.sendOtp]). */
class PasswordEditorActionListener(@JvmField val activity: ProvisioningActivity) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId != EditorInfo.IME_ACTION_DONE) {
            return false
        }
        // Without a code to send the keyboard stays open.
        return !activity.sendOtp()
    }
}
