package unnamed

import com.dortatra.wcl.PresenceData

/**
 * Gives the user's own presence as the app keeps it (the presence manager, see
 * [PresenceListenerRegistry]).
 */
interface PresenceDataSource {

    /** The user's own presence (empty when never set). */
    fun currentData(): PresenceData
}
