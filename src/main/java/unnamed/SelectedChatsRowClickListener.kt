package unnamed

import android.view.View

/**
 * The select chats row of the backup screen ([type] 0): lets the user pick chats among those of
 * the estimates, blocked chats left out.
 */
class SelectedChatsRowClickListener(@JvmField val fragment: BackupChatsFragment, @JvmField val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.availableThreads = ThreadSorter.getThreads(fragment.estimates).filter { !it.isBlocked }
        fragment.showThreadPicker()
    }
}
