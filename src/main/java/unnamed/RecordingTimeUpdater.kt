package unnamed

import android.os.SystemClock

/** Shows the time a recording has run, every second while it runs. */
class RecordingTimeUpdater(@JvmField val fragment: QuickShareRecordAudioFragment) : Runnable {

    override fun run() {
        if (fragment.view == null || fragment.cancelPending) {
            fragment.handler.postDelayed(this, 1000)
            return
        }
        fragment.showRecordingTime(RecordingUtils.formatDuration(SystemClock.uptimeMillis() - fragment.startTime, false))
        fragment.handler.postDelayed(this, 1000)
    }
}
