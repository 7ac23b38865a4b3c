package unnamed

/**
 * Decides whether the notification of a received item of type [T] is shown: whether the check is
 * on, the junk filter of the items, and the conditions the item must meet.
 */
abstract class BaseVerifier<T> : NotificationsVerifier<T>() {
    abstract val isEnabled: Boolean

    abstract fun getController(): MessageJunkFilter

    /** Completes with whether the item of [verifyParams] is to be notified. */
    abstract fun meetsShowingConditions(verifyParams: VerifyParams): Notification<Boolean>
}
