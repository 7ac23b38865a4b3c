package unnamed

import com.dortatra.wcl.ChatMessage

/**
 * The [ChatDispatcher] of outgoing messages that failed or timed out: its result says whether the
 * user is to be told the message was not delivered (true unless its chat is on screen).
 */
class UndeliveredNotificationVerifier : ChatDispatcher(Check()) {

    private class Check : ChatSender() {
        override fun verify(params: VerifyParams): Any? {
            val message = params.chatMessage ?: return false
            val failed = message.state == ChatMessage.State.STATE_FAILED ||
                message.timeoutState == ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT
            return !message.incoming && failed && !ChatPeerUtils.isChatOpened(message.peer)
        }
    }
}
