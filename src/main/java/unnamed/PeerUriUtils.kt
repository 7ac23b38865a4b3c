package unnamed

import com.dortatra.wcl.URI

/** Turns the URI of a one-to-one conversation into the URI of its peer. */
object PeerUriUtils {

    /**
     * The peer's URI, normalised by the URI context of the COMLib (country code, scheme) so that
     * it matches the peer's history; the URI itself when it can't be normalised.
     */
    @JvmStatic
    fun toPeerUri(uri: URI): URI {
        return try {
            com.dortatra.wcl.COMLibApp.uri().builder(uri).build() ?: uri
        } catch (e: RuntimeException) {
            uri
        }
    }
}
