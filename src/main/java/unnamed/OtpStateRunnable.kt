package unnamed

import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity

/** The one-time code is asked for (state 4) while the phone number screen shows: the code screen opens. */
class OtpStateRunnable(@JvmField val activity: ProvisioningActivity, @JvmField val kind: Int) : Runnable {
    override fun run() = ProvisioningCodeScreen.show(activity)
}
