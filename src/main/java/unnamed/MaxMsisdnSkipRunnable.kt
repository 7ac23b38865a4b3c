package unnamed

import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity

/**
 * The phone number was skipped as often as allowed and is not asked for again: the provisioning
 * screen closes.
 */
class MaxMsisdnSkipRunnable(@JvmField val activity: ProvisioningActivity, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (ActivityStateChecker.isActivityValid(activity)) {
            activity.finish()
        }
    }
}
