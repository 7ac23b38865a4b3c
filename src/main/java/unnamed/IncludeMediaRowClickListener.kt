package unnamed

import android.view.View

/** The include media row of the backup screen ([type] 0): turns its switch. */
class IncludeMediaRowClickListener(@JvmField val fragment: BackupChatsFragment, @JvmField val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.binding.cbIncludeMedia.toggle()
    }
}
