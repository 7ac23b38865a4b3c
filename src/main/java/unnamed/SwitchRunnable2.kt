package unnamed

import android.app.Activity

/**
 * What the call screens run when their call is over: [kind] 1 closes the calls activity
 * ([target]) unless a call is still in progress.
 */
class SwitchRunnable2(private val target: Any, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                val activity = target as Activity
                if (BlockingPolicy.getActiveCall() == null && !activity.isFinishing) {
                    activity.finish()
                }
            }
            else -> AppLog.warning("SwitchRunnable2", "run", "unknown kind=$kind")
        }
    }
}
