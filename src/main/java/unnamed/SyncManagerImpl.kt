/*
 * Tracks sync progress reported by the library, stores it and passes it to each registered
 * listener. It also schedules a task once the control manager reports ready.
 */
package unnamed

import com.ixvano.android.msg.control.ControlManager
import com.dortatra.wcl.api.COMLib

class SyncManagerImpl : SyncManager, COMLib.SyncProgressChangedCallback, ControlStateListener {

    var progress = 0
    /**
     * Must be assigned before any progress arrives, because updateProgress iterates over it.
     */
    lateinit var listeners: MutableSet<SyncListener>
    var isSyncing = false

    fun updateProgress(value: Int) {
        ValueLogger.logValue(value, "progress = ", TAG, "updateProgressSync")

        progress = value
        for (listener in listeners) {
            ValueLogger.logValue(value, "value = ", TAG, "notifyListeners")
            listener.onProgress(value)
        }
    }

    override fun onSyncProgressChanged(value: Long) {
        LongValueLogger.logValue(value, "value = ", TAG, "onSyncProgressChanged")
        // The Long is truncated to Int and then divided by 10, so 755 becomes 75.
        updateProgress(value.toInt() / 10)
    }

    override fun onStateChanged(state: ControlManagerImpl.State?) {
        AppLog.log(TAG, "onStateChanged", "State=$state")
        // The task is scheduled only when isReady is true; other state changes are only logged.
        if ((ControlManager.getInstance() as ControlManagerImpl).isReady()) {
            val builder = StrandTask.TaskBuilder("SyncManagerImpl.onStateChanged")
            builder.priority = 1
            builder.retries = 1
            builder.runnable = ResumeCameraTask(this, 6)
            TaskScheduler.schedule(builder)
        }
    }

    companion object {
        const val TAG = "SyncManagerImpl"
    }

}
