package unnamed

import android.view.View
import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity

/** The confirm button of the phone number screen: checks the number and asks to confirm it. */
class MsisdnHelpClickListener(@JvmField val activity: ProvisioningActivity, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.validateMsisdn()
    }
}
