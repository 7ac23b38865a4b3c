package unnamed

import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity

/** A one-time code request came: the code screen opens, unless it already shows. */
class OtpRequestRunnable(@JvmField val activity: ProvisioningActivity, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (activity.mMsisdnLayoutShown) {
            ProvisioningCodeScreen.show(activity)
        }
    }
}
