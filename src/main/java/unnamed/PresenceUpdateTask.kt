package unnamed

import android.util.Pair
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI

/**
 * Shows new presence on a screen (run on the UI thread). Kind 4: the new presence of some
 * participants of a chat ([presences]: old and new presence by participant) refreshes the chat
 * screen. Kind 5: the user's own presence ([presences]: a [PresenceData]) is given to the profile
 * page ([ProfileEditFragment.refreshPresenceData]).
 */
class PresenceUpdateTask(
    @JvmField val kind: Int,
    @JvmField val fragment: androidx.fragment.app.Fragment,
    @JvmField val presences: Any
) : Runnable {
    override fun run() {
        if (fragment.view == null) {
            return
        }
        if (kind == 5) {
            (fragment as ProfileEditFragment).refreshPresenceData(presences as PresenceData)
            return
        }
        if ((presences as Map<*, *>).isEmpty()) {
            return
        }
        (fragment as BaseChatFragment).refreshView()
    }
}
