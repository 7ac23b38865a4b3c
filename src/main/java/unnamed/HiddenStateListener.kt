package unnamed

import com.dortatra.wcl.URI

/**
 * Told when conversations are hidden or shown again (see [JunkUriFilter]).
 */
fun interface HiddenStateListener {
    /**
     * @param uris the peers of the conversations whose state changed
     * @param isHidden true if they are now hidden, false if visible
     */
    fun onHiddenStateChanged(uris: List<URI>, isHidden: Boolean)
}
