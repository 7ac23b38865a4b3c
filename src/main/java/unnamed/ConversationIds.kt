package unnamed

import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI

/**
 * Keys of conversations taken from peer URIs, and checks whether a URI belongs to a conversation.
 */
object ConversationIds {

    /** The key of the conversation with the given peer (a null peer gives the empty key). */
    @JvmStatic
    fun fromUri(uri: URI?): ConversationId = ChatUriUtils.toConversationId(uri)

    /** The key of the conversation with the given peer, as text (for maps keyed by text). */
    @JvmStatic
    fun toConversationId(uri: URI?): String = fromUri(uri).toString()

    /** Whether [uri] is a peer of the conversation [conversationId]. */
    @JvmStatic
    fun matches(conversationId: ConversationId?, uri: URI?): Boolean =
        conversationId != null && uri != null && conversationId == fromUri(uri)

    /** Same as [matches] with the arguments the other way round. */
    @JvmStatic
    fun matches(uri: URI?, conversationId: ConversationId?): Boolean = matches(conversationId, uri)

    /** Same as [matches]. */
    @JvmStatic
    fun isSameConversation(conversationId: ConversationId?, uri: URI?): Boolean = matches(conversationId, uri)

    /** Whether [uri] is a peer of one of the conversations [conversationIds]. */
    @JvmStatic
    fun containsUri(conversationIds: Collection<ConversationId?>, uri: URI?): Boolean =
        uri != null && conversationIds.contains(fromUri(uri))

    /** Whether the two peers belong to the same conversation (however their numbers are written). */
    @JvmStatic
    fun matches(first: URI?, second: URI?): Boolean =
        first != null && second != null && fromUri(first) == fromUri(second)
}
