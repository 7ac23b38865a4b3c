package unnamed

/** Hands the decision on a notification to [resultCallback]. */
class VerifyCallbackListener(private val resultCallback: Notification<NotificationsVerifier.VerifyResult>) {

    fun onVerified(result: NotificationsVerifier.VerifyResult) {
        resultCallback.accept(result)
    }
}
