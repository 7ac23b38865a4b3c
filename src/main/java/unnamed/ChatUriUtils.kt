package unnamed

import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI

/**
 * Conversions between a chat's peer URI and the key of its conversation.
 */
object ChatUriUtils {

    /** The key of the conversation with the given peer (a null peer gives the empty key). */
    @JvmStatic
    fun toConversationId(uri: URI?): ConversationId = ConversationId(uri)

    /** Same as [toConversationId]. */
    @JvmStatic
    fun getConversationId(uri: URI?): ConversationId = toConversationId(uri)

    /** The conversation keys of the given peers, in the same order. */
    @JvmStatic
    fun toConversationIds(uris: Collection<URI>): List<ConversationId> = uris.map { toConversationId(it) }
}
