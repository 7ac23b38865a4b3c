package unnamed

import android.view.View

/**
 * The select chats row of the backup screen ([type] 0): opens the thread picker with the chats of
 * the estimates, blocked chats left out ([ClickHandler6] kind 0); the picked chats come back to
 * [BaseBackupFragment.onActivityResult].
 */
class SelectedChatsRowClickListener(@JvmField val fragment: BackupChatsFragment, @JvmField val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        ClickHandler6(fragment, 0).onClick(view ?: return)
    }
}
