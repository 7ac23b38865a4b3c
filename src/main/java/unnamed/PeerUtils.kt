package unnamed

import com.dortatra.wcl.URI

/** Helpers about conversation peers. */
object PeerUtils {

    /**
     * The notification id of the conversation with [uri]: the same for every form of the uri
     * (its clean form is hashed), 0 for none.
     */
    @JvmStatic
    fun toNotificationId(uri: URI?): Int = uri?.toString(1)?.hashCode() ?: 0

    /** Same as [toNotificationId]. */
    @JvmStatic
    fun normalize(uri: URI?): Int = toNotificationId(uri)

    /** The call peer of [uri]: its number (user name) and shown name; null without a uri. */
    @JvmStatic
    fun toPeer(uri: URI?): Peer? {
        val number = uri?.username ?: return null
        return CallInfo.Builder(number).apply { username = uri.alias }.build()
    }

    /**
     * The address of [peer] (a [CallInfo] or a URI); with [withAlias] the peer's shown name is
     * kept as the alias. Null when the peer has no number.
     */
    @JvmStatic
    fun isGroup(uri: URI?): Boolean = ContactUtils.isGroupUri(uri)

    @JvmStatic
    fun toUri(peer: Any?, withAlias: Boolean): URI? {
        return when (peer) {
            is URI -> peer
            is CallInfo -> {
                val number = peer.number
                if (number.isNullOrEmpty()) return null
                val builder = com.dortatra.wcl.COMLibApp.uri().builder(number)
                if (withAlias && !peer.displayName.isNullOrEmpty()) {
                    builder.setAlias(peer.displayName)
                }
                builder.build()
            }
            else -> null
        }
    }
}
