package unnamed

import android.view.View
import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity

/** The code typed was wrong: the user is told and may type it again. */
class WrongOtpRunnable(@JvmField val activity: ProvisioningActivity, @JvmField val kind: Int) : Runnable {
    override fun run() {
        if (!ActivityStateChecker.isActivityValid(activity)) {
            return
        }
        UserInputNotificationController.showWrongOtpNotification(activity, activity)
        activity.setRegisterLayoutVisibility(View.INVISIBLE)
        activity.setInputEnabled(true)
    }
}
