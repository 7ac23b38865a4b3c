package unnamed

import com.dortatra.wcl.URI

/** Resolves the name to show for the peer of a chat, given by [LocationParams]. */
class LocationHelper {

    /** What to resolve: the peer [uri]. */
    class LocationParams {
        @JvmField
        var uri: URI? = null
    }

    /** The name of the peer: its contact's name, or its number when it has none. */
    fun resolve(params: LocationParams): CharSequence {
        val uri = params.uri ?: return ""
        return ChatPeerUtils.getDisplayName(uri) ?: uri.username ?: ""
    }
}
