package unnamed

import android.view.View

/** The "all history" row of a backup screen ([type] 2 the restore screen): drops the picked threads. */
class AllHistoryClickListener(@JvmField val fragment: BaseBackupFragment<*>, @JvmField val type: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.setSelectedThreads(emptyList())
        fragment.applySelection()
    }
}
