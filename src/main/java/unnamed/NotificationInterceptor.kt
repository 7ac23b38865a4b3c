package unnamed

import com.witsoftware.libs.notifications.SimpleNotification

/** Same as [NotificationDispatchPolicy], for notifications posted later ([Handler.intercept]). */
object NotificationInterceptor {
    /** Offered a notification before it is posted. */
    interface Handler {
        /** Returns true when it consumed [notification]; [deferred] posts it later otherwise. */
        fun intercept(notification: SimpleNotification, deferred: Any?): Boolean
    }
}
