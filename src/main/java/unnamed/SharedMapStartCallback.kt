package unnamed

import com.dortatra.wcl.api.EnrichedCallingAPI
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData

/**
 * The shared map started by [sessionCallback] was stored by the messaging engine (or not): a
 * stored session becomes the current one of the shared sketch and map manager and [listener] is
 * told it started; otherwise [listener] is told it failed.
 */
class SharedMapStartCallback(
    private val sessionCallback: SharedMapSessionCallback,
    private val listener: CallSessionListener?
) : EnrichedCallingAPI.SharedModuleDataStoredCallback {

    override fun onSharedModuleDataStored(sharedModuleData: EnrichedCallingSharedModuleData?) {
        if (sharedModuleData == null) {
            AppLog.error("SharedSketchAndMapManager", "startSharedMapSession", "the session was not stored")
            listener?.onSessionFailed()
            return
        }
        AppLog.debug("SharedSketchAndMapManager", "startSharedMapSession", "session stored; uri=${sessionCallback.uri}")
        SharedSketchAndMapManagerImpl.INSTANCE.sharedModuleData = sharedModuleData
        listener?.onSessionStored(sharedModuleData)
        listener?.onSessionStarted()
    }
}
