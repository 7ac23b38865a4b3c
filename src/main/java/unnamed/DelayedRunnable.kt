package unnamed

import com.ixvano.android.msg.provisioning.ui.ProvisioningLoginACSActivity

/**
 * Kind 3: gives the focus back to the number input of the login screen and opens the keyboard,
 * once the confirmation dialog is gone.
 */
class DelayedRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val activity = target as ProvisioningLoginACSActivity
                if (!ActivityStateChecker.isActivityValid(activity)) {
                    return
                }
                val input = activity.binding.numberInput
                input.requestFocus()
                KeyboardUtils.showKeyboard(input)
            }
            else -> Logger3.error("DelayedRunnable", "run", "Unsupported kind=$kind for $target")
        }
    }
}
