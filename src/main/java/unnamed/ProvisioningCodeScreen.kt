package unnamed

import android.view.View
import com.ixvano.android.msg.provisioning.ProvisioningManager
import com.ixvano.android.msg.provisioning.ui.ProvisioningActivity

/** Moves the [ProvisioningActivity] to its one-time code input and waits for the code SMS. */
internal object ProvisioningCodeScreen {
    fun show(activity: ProvisioningActivity) {
        if (!ActivityStateChecker.isActivityValid(activity)) {
            return
        }
        activity.setRegisterLayoutVisibility(View.INVISIBLE)
        activity.setInputEnabled(true)
        activity.showPasswordInput()
        (ProvisioningManager.getInstance() as ProvisioningManagerImpl).startProvisioning(activity, activity)
    }
}
