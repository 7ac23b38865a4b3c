package unnamed

/** A [SilentNotificationCallback] for a notification request; see [SendCallback]. */
open class NotificationRequest(interceptor: Any?) : ChatCallback(interceptor) {

    /**
     * How a notification is posted: shown anew, updated in place ([FORCE_UPDATE]), made silent or
     * not shown. The values are the [ChatDisplayPolicy.Decision]s the message dispatchers take.
     */
    interface UpdateMode {
        companion object {
            /** The existing notification is updated and alerts again. */
            @JvmField
            val FORCE_UPDATE: UpdateMode = ChatDisplayPolicy.Decision.FORCE_UPDATE
        }
    }
}
