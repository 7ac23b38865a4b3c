package unnamed

import android.view.View

/** The spam inbox row of the backup screen ([type] 0): turns its switch. */
class SpamInboxRowClickListener(@JvmField val fragment: BackupChatsFragment, @JvmField val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.binding.cbIncludeSpamInbox.toggle()
    }
}
