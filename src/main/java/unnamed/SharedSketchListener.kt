package unnamed

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch

/**
 * Told about the shared sketch session of the call. Listeners override the events they use.
 */
interface SharedSketchListener {
    /** The peer invited us to a shared sketch. */
    fun onSharedSketchStarted(session: EnrichedCallingSharedSketch) {}

    /** The sketch session changed (state or actions). */
    fun onSharedSketchUpdated(session: EnrichedCallingSharedSketch)

    /** The sketch session moved to another state. */
    fun onSharedSketchStateChanged(session: EnrichedCallingSharedSketch) {}
}
