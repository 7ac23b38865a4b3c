package unnamed

/**
 * What the sender of a message asks about the notification of its outcome (see
 * [SilentNotificationCallback]): the notification is made silent and handed to
 * [notificationPolicy], a [NotificationDispatchPolicy.Handler] that may consume it; when it does
 * not, the notification is posted as usual. Without a send callback notifications are posted
 * normally.
 */
open class SendCallback(notificationPolicy: Any?) : NotificationRequest(notificationPolicy) {

    /** Same as [interceptor]. */
    var notificationPolicy: Any?
        get() = interceptor
        set(value) {
            interceptor = value
        }

    override fun toString(): String = "SendCallback{policy=$interceptor}"
}
