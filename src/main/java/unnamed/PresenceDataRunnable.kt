package unnamed

import com.dortatra.wcl.PresenceData

/**
 * Presence work on the [registry]'s strand; [action] 1: the presence data list fetched for the
 * registry ([results]) is taken in as updates, each one kept and told to the listeners.
 */
class PresenceDataRunnable(
    @JvmField val action: Int,
    @JvmField val registry: PresenceListenerRegistry,
    @JvmField val results: List<PresenceData?>,
) : Runnable {

    override fun run() {
        when (action) {
            1 -> for (presenceData in results) {
                if (presenceData != null) {
                    registry.onEventPresenceDataUpdated(presenceData, 0)
                }
            }
            else -> AppLog.warn(registry.tag, "run", "unknown action=$action")
        }
    }
}
