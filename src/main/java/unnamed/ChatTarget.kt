package unnamed

/**
 * Where a restored conversation item goes instead of a new notification: a send callback whose
 * notification policy ([SendCallback.notificationPolicy]) takes the notifications the item makes
 * (see [NotificationsRestoreHandler]).
 */
open class ChatTarget(notificationPolicy: Any?) : SendCallback(notificationPolicy)
