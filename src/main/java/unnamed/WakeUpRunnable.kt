package unnamed

import com.ixvano.android.msg.WakeUpBroadcastReceiver
import com.ixvano.android.msg.control.ControlManager

/**
 * The work that a wake-up broadcast schedules on the receiver's strand: the messaging engine is
 * woken so that it can go on with its pending work. [reason] tells which wake-up it is (logged).
 */
class WakeUpRunnable(
    private val receiver: WakeUpBroadcastReceiver,
    private val reason: Int
) : Runnable {

    override fun run() {
        val controlManager = ControlManager.getInstance() as ControlManagerImpl
        // The receiver only schedules this while the control manager runs; it may have stopped
        // since, and then there is nothing to wake.
        if (!controlManager.isRunning()) {
            AppLog.debug(receiver.logTag, "WakeUpRunnable.run", "Control manager stopped, wake-up dropped. reason=$reason")
            return
        }
        AppLog.debug(receiver.logTag, "WakeUpRunnable.run", "Waking up the engine. reason=$reason")
        controlManager.initialize(reason, false)
    }
}
