package unnamed

import com.dortatra.wcl.ConversationId
import com.ixvano.android.msg.utils.ConfigUtils

/** Whether conversations are revoked, and the revocation option. */
interface ConnectionStatus {

    /** Whether the conversation [conversationId] is revoked. */
    fun isConversationRevoked(conversationId: ConversationId): Boolean

    /** Whether revocation is on. */
    fun isRevocationEnabled(): Boolean

    /** Removes the stored revocation option. */
    fun clearRevocationOption()

    /** The device's data connection at one moment: [state] 0 when there is none, 1 when connected. */
    class Connection(@JvmField val state: Int)

    companion object {
        /** The device's data connection now. */
        @JvmStatic
        val current: Connection
            get() = Connection(if (ConfigUtils.isConnected()) 1 else 0)
    }
}
