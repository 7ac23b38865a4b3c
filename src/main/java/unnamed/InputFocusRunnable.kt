package unnamed

import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity

/**
 * Gives the focus back to the input of a screen and opens the keyboard on it, once the dialog
 * that covered it is gone: kind 7, the number or code input of the [ProvisioningActivity].
 */
class InputFocusRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            7 -> {
                val activity = target as ProvisioningActivity
                if (!ActivityStateChecker.isActivityValid(activity)) {
                    return
                }
                val input = activity.mBinding.input
                input.requestFocus()
                KeyboardUtils.showKeyboard(input)
            }
            else -> AppLog.error("InputFocusRunnable", "run", "Unsupported kind=$kind for $target")
        }
    }
}
