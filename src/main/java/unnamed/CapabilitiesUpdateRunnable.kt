package unnamed

import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * UI work after capabilities changed, selected by [action]: 3 shows the contact profile's actions again.
 */
class CapabilitiesUpdateRunnable(private val target: Any, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            3 -> (target as ContactProfileFragment).bindContact()
            else -> AppLog.warning("CapabilitiesUpdateRunnable", "run", "Unknown action $action for $target")
        }
    }
}
