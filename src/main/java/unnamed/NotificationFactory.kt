package unnamed

/** Makes the results ([Notification]) that are ready at once. */
object NotificationFactory {

    /** A result that already holds [value]. */
    @JvmStatic
    fun <T> completed(value: T): unnamed.Notification<T> = unnamed.Notification<T>(null).also { it.onResult(value) }

    /** The push notification [notification], ready with the state set on it so far. */
    @JvmStatic
    fun create(notification: PushNotification): Notification<PushNotification?> = completed(notification)
}
