package unnamed

import android.view.View
import com.ixvano.android.msg.provisioning.ui.ProvisioningLoginACSActivity

/**
 * Kind 2: a verification result ([flag]) reached the login screen: the registering progress goes
 * and the inputs take input again.
 */
class UiRunnable(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val flag: DialogFlag) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val activity = target as ProvisioningLoginACSActivity
                if (!ActivityStateChecker.isActivityValid(activity)) {
                    return
                }
                AppLog.debug(activity.logTag, "onVerificationResult", "flag=$flag")
                activity.setRegisterLayoutVisibility(View.INVISIBLE)
                activity.setInputsEnabled(true)
            }
            else -> AppLog.error("UiRunnable", "run", "Unsupported kind=$kind for $target")
        }
    }
}
