package unnamed

import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment

/**
 * Work posted to a list, selected by [action]: 4 keeps the contact profile's list at the top
 * after its rows were replaced, unless the user scrolled it.
 */
class ListPostRunnable(private val target: Any, private val action: Int) : Runnable {

    override fun run() {
        when (action) {
            4 -> {
                val list = (target as ContactProfileFragment).recyclerView ?: return
                if (!list.canScrollVertically(-1)) list.scrollToPosition(0)
            }
            else -> AppLog.warning("ListPostRunnable", "run", "Unknown action $action for $target")
        }
    }
}
