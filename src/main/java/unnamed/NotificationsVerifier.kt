package unnamed

/** Decides whether the notification of a received item of type [T] is shown. */
open class NotificationsVerifier<T> {

    /** The decision on a notification. */
    enum class VerifyResult {
        SHOW,
        DONT_SHOW,
        FORCE_UPDATE,
    }

    /** The manager of the push notifications received for the items of [source]. */
    fun getNotificationManager(source: NotificationSource<T>): C2pNotificationManager = C2pNotificationManager
}
