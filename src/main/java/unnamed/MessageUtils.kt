package unnamed

/** Helpers of the messages. */
object MessageUtils {
    /** A new client of the push notifications server ([PushClientFactory]). */
    @JvmStatic
    fun getPushClient(): PushClient = PushClientFactory()
}
