package unnamed

/**
 * Waits for the notifications of an earlier run to be restored (see
 * com.ixvano.android.msg.notifications.NotificationHelper.restoreHandler) before it handles what
 * it holds back.
 */
interface RestoreAwareReceiver {
    fun onNotificationsRestored()
}
