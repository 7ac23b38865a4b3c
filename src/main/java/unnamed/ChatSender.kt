package unnamed

/**
 * The check a [ChatDispatcher] runs for what it is asked to dispatch: for a received chat message,
 * how its notification is to be shown (a [ChatDisplayPolicy.Decision]).
 */
open class ChatSender {
    /** The result of the check for [params] (a [Notification] of it when it comes later). */
    open fun verify(params: VerifyParams): Any? = ChatDisplayPolicy.verify(params.chatMessage)
}
