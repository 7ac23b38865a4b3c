package unnamed

import com.dortatra.wcl.URI

/**
 * Tells every [HiddenStateListener] of [JunkUriFilter] that the given conversations were hidden
 * or shown again.
 */
class HiddenStateRunnable(@JvmField val uris: List<URI>, @JvmField val isHidden: Boolean) : Runnable {
    override fun run() {
        for (listener in JunkUriFilter.listeners) {
            listener.onHiddenStateChanged(uris, isHidden)
        }
    }
}
