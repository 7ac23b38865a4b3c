package unnamed

import android.os.SystemClock

/**
 * Keeps how long the media of calls were shown: the call screen asks for it when it comes to the
 * foreground ([get] starts a period) and when it leaves ([get] again ends it); [shownMillis] is the
 * total.
 */
class MediaStatsTracker private constructor() {

    private var startedAt = 0L

    /** The total time the call media were shown, in milliseconds. */
    @Volatile
    var shownMillis = 0L
        private set

    @Synchronized
    private fun toggle() {
        val now = SystemClock.elapsedRealtime()
        if (startedAt == 0L) {
            startedAt = now
        } else {
            shownMillis += now - startedAt
            startedAt = 0L
        }
    }

    companion object {
        private val instance = MediaStatsTracker()

        /**
         * The tracker. The call screen calls this when it comes to the foreground and when it
         * leaves it: each call starts or ends a period of the call media being shown.
         */
        @JvmStatic
        fun get(): MediaStatsTracker {
            instance.toggle()
            return instance
        }
    }
}
