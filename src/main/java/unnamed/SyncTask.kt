package unnamed

import android.view.View
import android.widget.TextView

/**
 * Keeps the call timer shown over a screen ([view]) in sync with the active call: while active
 * ([start] to [stop]) the timer text is updated every second on the UI thread (an outgoing
 * ongoing call shows it, any other call hides it).
 */
class SyncTask(@JvmField val view: View, @JvmField val timerText: TextView?) {

    /** Whether the timer is kept in sync. */
    @Volatile
    var isActive: Boolean = false
        private set

    fun start() {
        if (isActive) {
            return
        }
        isActive = true
        execute()
    }

    fun stop() {
        isActive = false
        view.removeCallbacks(repeat)
    }

    /** Updates the timer now and again in a second, while active. */
    fun execute() {
        if (!isActive) {
            return
        }
        view.post(UiTaskRunnable2(this, 1))
        view.removeCallbacks(repeat)
        view.postDelayed(repeat, INTERVAL_MS)
    }

    private val repeat = ActionRunnable5(this, 1)

    companion object {
        private const val INTERVAL_MS = 1000L
    }
}
