package unnamed

import com.dortatra.wcl.URI

/**
 * Conversions between the peers of calls ([CallInfo]) and their addresses ([URI]); the same as
 * [UriConverter], under the name part of the app uses, plus the phone form of an address.
 */
object UriFactory {

    /** The address of [peer] (its user name as the number when [useUsername]). */
    @JvmStatic
    fun toUri(peer: CallInfo?, useUsername: Boolean): URI? = UriConverter.toUri(peer, useUsername)

    /** The peers a call to [uri] goes to. */
    @JvmStatic
    fun toPeers(uri: URI?): List<CallInfo> = UriConverter.toPeers(uri)

    /** The peer of a call to [uri]. */
    @JvmStatic
    fun toCallPeer(uri: URI): CallInfo = UriConverter.toPeer(uri)

    /** [uri] as a phone number address (tel scheme), or as it is when it is no phone number. */
    @JvmStatic
    fun toPhoneUri(uri: URI?): URI? {
        uri ?: return null
        return if (ContactUtils.isPhoneUri(uri)) ContactUtils.withSchema(uri, URI.Schema.SCHEMA_TEL) else uri
    }
}
