package unnamed

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData

/**
 * What the call screens ask of the shared sketch and map manager: the current session and
 * opening the shared sketch screen.
 */
interface SharedSketchAndMapController {
    /** The session of the call, or null when there is none. */
    val currentData: EnrichedCallingSharedModuleData?

    /** Brings the calls screen up on the shared sketch of the current session. */
    fun openSharedSketch()
}
