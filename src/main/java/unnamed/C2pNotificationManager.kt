package unnamed

/**
 * The push notifications received for items before the items themselves: a listener is told
 * whether the item's notification is shown once the push notification of the item is known. No
 * push service delivers notifications in this build, so none is pending and the listener is told
 * at once that the notification is shown.
 */
object C2pNotificationManager {

    fun addListener(listener: VerifyCallbackListener) {
        listener.onVerified(NotificationsVerifier.VerifyResult.SHOW)
    }
}
