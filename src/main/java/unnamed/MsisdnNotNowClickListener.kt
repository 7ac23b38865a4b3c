package unnamed

import android.view.View
import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity

/**
 * "Not now" on the phone number screen: the number request is answered as refused and the app
 * opens without the service ([ProvisioningSkip]).
 */
class MsisdnNotNowClickListener(@JvmField val activity: ProvisioningActivity, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        ProvisioningUserInput.invokeMsisdnCallback("", false)
        ProvisioningSkip.skip(activity)
    }
}
