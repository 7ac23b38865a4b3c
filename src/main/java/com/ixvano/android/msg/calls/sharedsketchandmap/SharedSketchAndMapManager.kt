package com.ixvano.android.msg.calls.sharedsketchandmap

import com.dortatra.wcl.GeoURI
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import unnamed.SharedSketchAndMapManagerImpl

/**
 * Keeps the shared sketch or shared map session of the ongoing call. [getInstance] gives the
 * app's single manager, a [SharedSketchAndMapManagerImpl]; callers cast it to the view they need
 * (SharedSketchManager, SharedSketchAndMapController, SharedSketchAndMapImpl).
 */
abstract class SharedSketchAndMapManager {

    /**
     * Our location when a shared map is started: the start flow stores it here and then sends it
     * along with the invitation.
     */
    @JvmField
    @Volatile
    var sharedLocation: GeoURI? = null

    /**
     * The session of the call, as COMLib last stored it (set by the start callbacks), or null when
     * no session is under way. Only one sketch or map session runs at a time.
     */
    @JvmField
    @Volatile
    var sharedModuleData: EnrichedCallingSharedModuleData? = null

    companion object {
        /** The app's shared sketch and map manager, made on first use. */
        @JvmStatic
        fun getInstance(): SharedSketchAndMapManager = SharedSketchAndMapManagerImpl.INSTANCE
    }
}
