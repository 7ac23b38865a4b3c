package unnamed

import com.dortatra.wcl.ConversationId

/** Tells whether a conversation was revoked. */
interface ConnectionStatus {
    fun isConversationRevoked(conversationId: ConversationId): Boolean
}
