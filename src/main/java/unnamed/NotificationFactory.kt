package unnamed

import android.app.Notification
import com.dortatra.wcl.COMLibApp

/** Builds the platform notifications of push notifications. */
object NotificationFactory {

    /** The platform notification of [notification], from the state set on it so far. */
    /** A result that already holds [value]. */
    @JvmStatic
    fun <T> completed(value: T): unnamed.Notification<T> = unnamed.Notification<T>(null).also { it.onResult(value) }

    @JvmStatic
    fun create(notification: PushNotification): Notification =
        notification.build(COMLibApp.getContext()).build()
}
