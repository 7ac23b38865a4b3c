package unnamed

import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * UI work after the registration state changed, selected by [action]: 5 shows the contact profile's actions again.
 */
class RegistrationRefreshRunnable(private val target: Any, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            5 -> (target as ContactProfileFragment).bindContact()
            else -> AppLog.warning("RegistrationRefreshRunnable", "run", "Unknown action $action for $target")
        }
    }
}
