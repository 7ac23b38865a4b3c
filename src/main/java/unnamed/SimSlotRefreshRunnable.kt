package unnamed

import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * UI work after the SIM slots changed, selected by [action]: 1 shows the contact profile's call actions again.
 */
class SimSlotRefreshRunnable(private val target: Any, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            1 -> (target as ContactProfileFragment).bindContact()
            else -> AppLog.warning("SimSlotRefreshRunnable", "run", "Unknown action $action for $target")
        }
    }
}
