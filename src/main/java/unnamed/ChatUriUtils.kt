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

    /** The key a contact's own settings (ringtones) are kept under: its conversation's key. */
    @JvmStatic
    fun toContactKey(uri: URI?): String = toConversationId(uri).id

    /** The conversation keys of the given peers, in the same order. */
    @JvmStatic
    fun toConversationIds(uris: Collection<URI>): List<ConversationId> = uris.map { toConversationId(it) }

    /** The peers of [uris] in their normal form ([UriUtils.normalize]), in the same order. */
    /** The normal form of [uri] ([UriUtils.normalize]). */
    @JvmStatic
    fun normalize(uri: URI): URI = UriUtils.normalize(uri)

    @JvmStatic
    fun normalizeUris(uris: Collection<URI>): List<URI> = uris.map { UriUtils.normalize(it) }

    /** The peers of [uris] whose conversation is also one of [others]'s, in [uris]'s order. */
    @JvmStatic
    fun intersect(uris: Collection<URI>, others: Collection<URI>): ArrayList<URI> {
        val keys = others.mapTo(HashSet()) { toConversationId(it) }
        return uris.filterTo(ArrayList()) { keys.contains(toConversationId(it)) }
    }
}
