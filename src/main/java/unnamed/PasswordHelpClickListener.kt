package unnamed

import android.view.View
import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity

/** The confirm button of the one-time code screen: sends the code typed. */
class PasswordHelpClickListener(@JvmField val activity: ProvisioningActivity, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.sendOtp()
    }
}
