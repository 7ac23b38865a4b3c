/*
 * Holds at most one screen wake lock in a shared field: keepScreenOn creates and acquires one
 * unless the current lock is held, and allowSleep releases it and clears the field. Both are
 * synchronized on the object, so calls from different threads do not interleave.
 */
package unnamed

import android.content.Context
import android.os.PowerManager
import com.dortatra.wcl.COMLibApp

/**
 * Keeps the screen on during a call ([keepScreenOn]) with a screen wake lock, and lets it sleep
 * again ([allowSleep]).
 */
object ScreenAwakeManager {
    private const val TAG = "ScreenAwakeManager"
    private var wakeLock: PowerManager.WakeLock? = null

    @JvmStatic
    @Synchronized
    @Suppress("DEPRECATION")
    fun keepScreenOn() {
        if (wakeLock?.isHeld == true) return
        val powerManager = COMLibApp.getContext().getSystemService(Context.POWER_SERVICE) as PowerManager?
        if (powerManager == null) {
            AppLog.error(TAG, "keepScreenOn", "No power manager")
            return
        }
        val lock = powerManager.newWakeLock(
            PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "wmc:screen"
        )
        // Not reference counted, so one release frees the lock however many acquires came before.
        lock.setReferenceCounted(false)
        lock.acquire()
        wakeLock = lock
    }

    @JvmStatic
    @Synchronized
    fun allowSleep() {
        val lock = wakeLock ?: return
        if (lock.isHeld) lock.release()
        wakeLock = null
    }
}
