package unnamed

import android.util.Pair
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI

/**
 * Redraws the chat list rows of the peers (and of the groups with them) whose presence changed. [action] 0 is the only one.
 */
class PresencesRunnable(@JvmField val action: Int, @JvmField val fragment: ChatListFragment, @JvmField val presences: Map<URI, Pair<PresenceData, PresenceData>>) : Runnable {

    override fun run() {
        fragment.refreshEntries(presences.keys)
    }
}
