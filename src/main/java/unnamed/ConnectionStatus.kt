package unnamed

import com.dortatra.wcl.ConversationId

/** Whether conversations are revoked, and the revocation option. */
interface ConnectionStatus {

    /** Whether the conversation [conversationId] is revoked. */
    fun isConversationRevoked(conversationId: ConversationId): Boolean

    /** Whether revocation is on. */
    fun isRevocationEnabled(): Boolean

    /** Removes the stored revocation option. */
    fun clearRevocationOption()
}
