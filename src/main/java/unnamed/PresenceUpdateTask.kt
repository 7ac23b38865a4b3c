package unnamed

import android.util.Pair
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI

/**
 * Shows the new presence of some participants of a chat ([presences]: old and new presence by
 * participant): refreshes the chat screen (run on the UI thread).
 */
class PresenceUpdateTask(
    @JvmField val kind: Int,
    @JvmField val fragment: BaseChatFragment,
    @JvmField val presences: Map<URI, Pair<PresenceData, PresenceData>>
) : Runnable {
    override fun run() {
        if (fragment.view == null || presences.isEmpty()) {
            return
        }
        fragment.refreshView()
    }
}
