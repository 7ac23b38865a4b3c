package unnamed

import com.ixvano.android.msg.push.PushNotificationsManager

/**
 * Runs [listener] once the push sync state reaches [SyncState.SYNCED]; with [once] it then stops
 * observing [source].
 */
class SyncStateObserver(
    private val listener: () -> Unit,
    private val once: Boolean,
    private val source: PushNotificationsManager.ObservableSyncState
) {
    fun onChanged(state: SyncState) {
        if (state != SyncState.SYNCED) {
            return
        }
        if (once) {
            source.removeObserver(this)
        }
        listener()
    }
}
