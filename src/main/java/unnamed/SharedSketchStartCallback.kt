package unnamed

import com.dortatra.wcl.api.EnrichedCallingAPI
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData

/**
 * The shared sketch this side started is stored by the messaging engine: it becomes the current
 * session of [manager] (waiting for the peer), and [callback] is told it is ready.
 */
class SharedSketchStartCallback(
    private val manager: SharedSketchAndMapManagerImpl,
    private val callback: ReadyListener?
) : EnrichedCallingAPI.SharedModuleDataStoredCallback {

    override fun onSharedModuleDataStored(sharedModuleData: EnrichedCallingSharedModuleData?) {
        if (sharedModuleData == null) {
            AppLog.error("SharedSketchAndMapManager", "startSharedSketchSession", "the session was not stored")
            return
        }
        manager.sharedModuleData = sharedModuleData
        manager.actions.clear()
        callback?.onReady()
    }
}
