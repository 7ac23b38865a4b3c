package unnamed

import com.ixvano.android.msg.reconfigure.ReconfigureActivity

/** Shows a new reconfiguration [state] on the [ReconfigureActivity], on the main thread. */
class ReconfigureStateRunnable(@JvmField val activity: ReconfigureActivity, @JvmField val state: Int) : Runnable {
    override fun run() {
        if (!ActivityStateChecker.isActivityValid(activity)) {
            return
        }
        activity.updateReconfigureState()
    }
}
