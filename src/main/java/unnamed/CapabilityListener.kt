package unnamed

import com.dortatra.wcl.URI

/**
 * A screen told when the capabilities of the addresses it shows changed.
 */
interface CapabilityListener {

    /** The capabilities of [uris] were refreshed. */
    fun onCapabilitiesRefreshed(uris: HashSet<URI>)

    /** The capabilities of [uri] changed; [resultOutcome] whether the query succeeded. */
    fun onCapabilitiesChanged(uri: URI, resultOutcome: Boolean)
}
