package unnamed

import com.witsoftware.libs.notifications.SimpleNotification
import com.witsoftware.libs.notifications.callbacks.IValidator

/** Policies that may take over the posting of a notification. */
object NotificationDispatchPolicy {
    /** Offered a notification before it is posted. */
    interface Handler {
        /** Returns true when it consumed [notification] (it is then not posted). */
        fun handle(notification: SimpleNotification, validator: IValidator?): Boolean
    }
}
