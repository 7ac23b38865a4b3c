package unnamed

import com.dortatra.wcl.api.EnrichedCallingAPI
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData

/**
 * The shared map this side started is stored by the messaging engine: it becomes the current
 * session of the shared sketch and map manager, and the call actions screen shows it.
 */
class SharedMapCallback(private val fragment: CallsOngoingActionsFragment) : EnrichedCallingAPI.SharedModuleDataStoredCallback {

    override fun onSharedModuleDataStored(sharedModuleData: EnrichedCallingSharedModuleData?) {
        if (sharedModuleData == null) {
            AppLog.error("SharedSketchAndMapManager", "startSharedMapSession", "the session was not stored")
            return
        }
        SharedSketchAndMapManagerImpl.INSTANCE.sharedModuleData = sharedModuleData
        fragment.runOnUi(Runnable { fragment.scheduleUiRefresh() })
    }
}
