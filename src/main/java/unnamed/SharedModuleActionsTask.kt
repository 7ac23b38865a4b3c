package unnamed

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction

/**
 * Hands the actions loaded for the shared sketch or map session [sessionId] to the shared session
 * manager: when the session is still the current one, its action list becomes [actions] and the
 * action listeners (the sketch screen) are told.
 */
class SharedModuleActionsTask(
    private val sessionId: Int,
    private val actions: List<EnrichedCallingSharedModuleAction>
) : Runnable {

    override fun run() {
        val manager = SharedSketchAndMapManagerImpl.INSTANCE
        val session = manager.currentSession
        if (session == null || session.id != sessionId) {
            AppLog.debug(TAG, "run", "session $sessionId is not current anymore, ${actions.size} actions dropped")
            return
        }
        val current = manager.actions
        current.clear()
        current.addAll(actions)
        val loaded = ArrayList(actions)
        for (listener in manager.listeners) {
            listener.onActionsLoaded(loaded)
        }
    }

    private companion object {
        const val TAG = "SharedModuleActionsTask"
    }
}
