package unnamed

import com.dortatra.wcl.PresenceData
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * UI work after presence changed, selected by [action]: 7 shows the new presence [data] on the
 * contact profile.
 */
class PresenceUpdateRunnable(private val action: Int, private val target: Any, private val data: PresenceData?) : Runnable {

    override fun run() {
        when (action) {
            7 -> (target as ContactProfileFragment).updatePresence(data)
            else -> AppLog.warning("PresenceUpdateRunnable", "run", "Unknown action $action for $target")
        }
    }
}
