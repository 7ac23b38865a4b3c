package unnamed

import android.view.View
import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity

/**
 * "Not now" on the one-time code screen: the code request is withdrawn and the app opens without
 * the service ([ProvisioningSkip]).
 */
class PasswordNotNowClickListener(@JvmField val activity: ProvisioningActivity, @JvmField val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.cancelOtpProvisioning()
        ProvisioningSkip.skip(activity)
    }
}
