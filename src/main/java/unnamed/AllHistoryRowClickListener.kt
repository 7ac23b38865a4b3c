package unnamed

import android.view.View

/** The all history row of the backup screen: drops the picked chats, so the whole history is backed up. */
class AllHistoryRowClickListener(@JvmField val fragment: BackupChatsFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.selectedThreadsInfo = emptyList()
        fragment.updateSelectionUi()
    }
}
