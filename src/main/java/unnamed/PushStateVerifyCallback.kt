/*
 * Turns a push state number into a notification's verify result: 1 passes the decision to a
 * listener on the source's notification manager, while 0 answers DONT_SHOW and 2 answers
 * FORCE_UPDATE at once.
 */
package unnamed

class PushStateVerifyCallback(
    val verifier: NotificationsVerifier<Any>,
    val notificationSource: NotificationSource<Any>,
    val resultCallback: Notification<NotificationsVerifier.VerifyResult>
) : Function1<Int, Unit> {

    companion object {
        private const val VERIFY_NONE = 0
        private const val VERIFY_SAFE = 1
        private const val VERIFY_FORCE_UPDATE = 2
    }

    /**
     * A value other than 0, 1 or 2 matches no branch, so resultCallback is never called for it.
     */
    override fun invoke(args: Int) {
        when (args) {
            VERIFY_SAFE -> {
                Logger2.debug(
                    "NotificationsVerifier",
                    "verify.whenReady",
                    "This Notification is not of a known received push notification"
                )
                val c2pNotificationManager = verifier.getNotificationManager(notificationSource)
                val listener =
                    VerifyCallbackListener(resultCallback)
                // No result is given here; resultCallback gets it later through the listener,
                // which holds it.
                c2pNotificationManager.addListener(listener)
            }

            VERIFY_NONE -> {
                Logger2.debug(
                    "NotificationsVerifier",
                    "verify.whenReady",
                    "This Notification was already shown to the user via Push and dismissed by the user, ignoring.."
                )
                // Answered at once, without asking the notification manager.
                resultCallback.accept(NotificationsVerifier.VerifyResult.DONT_SHOW)
            }

            VERIFY_FORCE_UPDATE -> {
                Logger2.debug(
                    "NotificationsVerifier",
                    "verify.whenReady",
                    "This Notification was already shown to the user via Push is still showing, forcing update"
                )
                resultCallback.accept(NotificationsVerifier.VerifyResult.FORCE_UPDATE)
            }
        }
    }
}
