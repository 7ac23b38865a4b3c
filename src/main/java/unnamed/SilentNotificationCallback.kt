package unnamed

/**
 * What the sender of a message asks about the notification of its outcome: the notification is
 * made silent ([SilentNotificationHelper.configureSilent]) and offered to [interceptor] (a
 * [NotificationDispatchPolicy.Handler]), which may consume it, for instance to show it in the open
 * chat instead; when it does not, the notification is posted as usual. Also reached as
 * [ChatCallback], [NotificationRequest] and [SendCallback].
 */
open class SilentNotificationCallback(@JvmField var interceptor: Any?)
