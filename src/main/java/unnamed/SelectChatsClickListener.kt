package unnamed

import android.view.View

/** The "select chats" row of a backup screen ([type] 2 the restore screen): lets the user pick threads. */
class SelectChatsClickListener(@JvmField val fragment: BaseBackupFragment<*>, @JvmField val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.showThreadPicker()
    }
}
