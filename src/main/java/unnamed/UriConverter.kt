package unnamed

import android.net.Uri
import android.text.TextUtils
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI

/**
 * Turns peer addresses into what the call screens pass around and back: a [URI] into the call
 * peer ([CallInfo]) or the peer list of a call start, a [CallInfo] back into the [URI] to call
 * (by number, or by user name for user name routing), platform [Uri]s into peer [URI]s, and a
 * [URI] into the conversation it belongs to.
 */
object UriConverter {

    private const val SLOT_PARAMETER = "slot"

    /**
     * The call peer for [uri]: its number (or full address), user name and SIM slot. The address
     * must be given (callers holding a nullable one have checked it); null fails.
     */
    @JvmStatic
    fun toPeer(address: URI?): CallInfo {
        val uri = requireNotNull(address) { "No address for the call peer" }
        val phone = ContactUtils.isPhoneUri(uri)
        val builder = CallInfo.Builder(if (phone) uri.getUsername(true) else uri.toString(1))
        if (!phone && !TextUtils.isEmpty(uri.username)) {
            builder.username = uri.username
        }
        builder.slotId = uri.getExtraParameter(SLOT_PARAMETER)?.toIntOrNull() ?: -1
        return builder.build()
    }

    /** Same as [toPeer]. */
    @JvmStatic
    fun toCallInfo(uri: URI): CallInfo = toPeer(uri)

    /** The call peers for [uri]: one peer, or none for no valid address. */
    @JvmStatic
    fun toPeers(uri: URI?): List<CallInfo> =
        if (uri == null || !uri.isValid) emptyList() else listOf(toPeer(uri))

    /** The peer addresses of a call start to [uri]: the address itself, or none when it is not valid. */
    @JvmStatic
    fun toPeerList(uri: URI?): List<URI> =
        if (uri == null || !uri.isValid) emptyList() else listOf(uri)

    /** Same as [toPeerList]. */
    @JvmStatic
    fun toUriList(uri: URI?): List<URI> = toPeerList(uri)

    /**
     * The address to call for [peer]: by its user name when [useUsername] is set and it has one
     * (user name routing), otherwise by its number; with the SIM slot of the peer. Null when it
     * gives no valid address.
     */
    @JvmStatic
    fun toUri(peer: CallInfo?, useUsername: Boolean): URI? {
        if (peer == null) {
            return null
        }
        val text = if (useUsername && !TextUtils.isEmpty(peer.displayName)) peer.displayName else peer.number
        val uri = ContactUtils.toUri(text, false, false) ?: return null
        return if (peer.slotId >= 0) URI.Builder.setSlotParameter(uri, peer.slotId) else uri
    }

    /** The peer addresses of platform [uris] (tel:, sip:... as picked), skipping those that do not parse. */
    @JvmStatic
    fun toSet(uris: Collection<Uri?>?): HashSet<URI> {
        val result = HashSet<URI>()
        uris?.forEach { item ->
            val uri = item?.let { UriUtils.fromString(Uri.decode(it.toString()), false, false) }
            if (uri != null) {
                result.add(uri)
            }
        }
        return result
    }

    /** The conversation with [uri]. */
    @JvmStatic
    fun toConversationId(uri: URI): ConversationId = ConversationId(uri)
}
