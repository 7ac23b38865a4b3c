package unnamed

import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity

/**
 * Puts a one-time code read from an SMS (kind 6) in the code input of the
 * [ProvisioningActivity] and sends it.
 */
class OtpCodeRunnable(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val code: String) : Runnable {
    override fun run() {
        when (kind) {
            6 -> {
                val activity = target as ProvisioningActivity
                if (!ActivityStateChecker.isActivityValid(activity)) {
                    return
                }
                activity.mBinding.input.setText(code)
                activity.mBinding.input.setSelection(activity.mBinding.input.length())
                activity.sendOtp()
            }
            else -> AppLog.error("OtpCodeRunnable", "run", "Unsupported kind=$kind for $target")
        }
    }
}
