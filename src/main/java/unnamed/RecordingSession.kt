package unnamed

import android.os.SystemClock

/**
 * Tracks whether the recorder screen is in use (resumed and not blocked): when it was resumed
 * last, and whether it was recreated from saved state.
 */
class RecordingSession(@JvmField val recreated: Boolean) {

    var active = false
        private set

    /** Uptime when the session was resumed last, 0 before. */
    var resumedAt = 0L
        private set

    fun resume() {
        active = true
        resumedAt = SystemClock.uptimeMillis()
    }

    fun pause() {
        active = false
    }
}
