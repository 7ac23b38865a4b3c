package unnamed

import android.content.Context
import android.os.PowerManager
import com.dortatra.wcl.COMLibApp

/**
 * Keeps the CPU running while a video share or video call shows: [acquire] takes one partial
 * wake lock (again taking it is harmless), [release] lets it go.
 */
object WakeLockHelper {
    private const val TAG = "WakeLockHelper"
    private var wakeLock: PowerManager.WakeLock? = null

    @JvmStatic
    @Synchronized
    fun acquire() {
        if (wakeLock?.isHeld == true) return
        val powerManager = COMLibApp.getContext().getSystemService(Context.POWER_SERVICE) as PowerManager?
        if (powerManager == null) {
            AppLog.error(TAG, "acquire", "No power manager")
            return
        }
        val lock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wmc:video")
        lock.setReferenceCounted(false)
        lock.acquire()
        wakeLock = lock
    }

    @JvmStatic
    @Synchronized
    fun release() {
        val lock = wakeLock ?: return
        if (lock.isHeld) lock.release()
        wakeLock = null
    }
}
