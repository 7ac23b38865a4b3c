package unnamed

import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * UI work after the block list changed, selected by [action]: 3 shows the contact profile again (actions and block marks follow the new list).
 */
class BlackListRefreshRunnable(private val target: Any, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            3 -> (target as ContactProfileFragment).bindContact()
            else -> AppLog.warning("BlackListRefreshRunnable", "run", "Unknown action $action for $target")
        }
    }
}
