package unnamed

import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.PresenceDefinitions
import com.ixvano.android.msg.presence.PresenceManager

/**
 * The user's own presence as it is published: [handleUpdateResult] takes the result of a
 * publication ([OwnPresenceUpdater] hands it over on a background task) and keeps the presence
 * data it carried as the own presence the presence manager shows.
 */
class OwnPresenceHelper {

    /** The result of the last publication of the own presence; null before the first. */
    @Volatile
    var lastResult: PresenceDefinitions.PresenceDataResult? = null
        private set

    /**
     * The own presence was published with [result]; [data] is what was published, stored as the
     * user's own presence (nothing is stored without data).
     */
    fun handleUpdateResult(result: PresenceDefinitions.PresenceDataResult?, data: PresenceData?) {
        lastResult = result
        if (data == null) {
            AppLog.warn(TAG, "handleUpdateResult", "No presence data with the result. result=$result")
            return
        }
        val manager = PresenceManager.getInstance()
        if (manager is PresenceListenerRegistry) {
            manager.storePresence(data)
            manager.setPending(false)
        } else {
            AppLog.warn(TAG, "handleUpdateResult", "Own presence not stored: no presence store. manager=$manager")
        }
    }

    companion object {
        private const val TAG = "OwnPresenceHelper"

        /** The single helper. */
        @JvmField
        val INSTANCE = OwnPresenceHelper()
    }
}
