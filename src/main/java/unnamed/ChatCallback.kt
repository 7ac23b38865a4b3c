package unnamed

/** A [SilentNotificationCallback] for chat messages; see [SendCallback]. */
open class ChatCallback(interceptor: Any?) : SilentNotificationCallback(interceptor)
