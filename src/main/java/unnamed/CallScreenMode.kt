package unnamed

import android.content.Context
import android.os.PowerManager
import com.dortatra.wcl.COMLibApp

/**
 * The screen during a call: while enabled, the proximity sensor turns the screen off when the
 * phone is held at the ear (and on again when taken away).
 */
object CallScreenMode {

    private const val TAG = "CallScreenMode"
    private var wakeLock: PowerManager.WakeLock? = null

    /** Turns the proximity screen off on, if the device supports it. */
    @JvmStatic
    @Synchronized
    fun enable() {
        if (wakeLock?.isHeld == true) {
            return
        }
        val power = COMLibApp.getContext()?.getSystemService(Context.POWER_SERVICE) as PowerManager? ?: return
        if (!power.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) {
            AppLog.debug(TAG, "enable", "proximity wake lock not supported")
            return
        }
        val lock = power.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "wmc:CallScreenMode")
        lock.setReferenceCounted(false)
        lock.acquire()
        wakeLock = lock
    }

    /** Turns the proximity screen off off. */
    @JvmStatic
    @Synchronized
    fun disable() {
        val lock = wakeLock ?: return
        if (lock.isHeld) {
            lock.release()
        }
        wakeLock = null
    }
}
