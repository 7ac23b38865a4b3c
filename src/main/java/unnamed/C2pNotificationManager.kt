package unnamed

import com.ixvano.android.msg.push.PushNotificationsManager

/**
 * The push notifications received for items before the items themselves: a listener is told
 * whether the item's notification is shown once the push notifications received are known, that
 * is once their sync is done ([PushNotificationsManager.syncState]); an item that is not of a known
 * push notification is then shown.
 */
object C2pNotificationManager {

    fun addListener(listener: VerifyCallbackListener) {
        val syncState = PushNotificationsManager.syncState
        val show = { listener.onVerified(NotificationsVerifier.VerifyResult.SHOW) }
        if (syncState.value == SyncState.SYNCED) {
            show()
        } else {
            syncState.addObserver(SyncStateObserver(show, true, syncState))
        }
    }
}
