package unnamed

import com.dortatra.wcl.api.backup.BackupEstimates

/**
 * Shows new backup estimates ([info]) on the backup screen ([type] 0), on the UI thread: their
 * size and chats, the select chats option and the button.
 */
class EstimatesReadyRunnable(
    @JvmField val type: Int,
    @JvmField val fragment: BackupChatsFragment,
    @JvmField val info: BackupEstimates
) : Runnable {
    override fun run() {
        fragment.estimates = info
        fragment.updateEstimatesText(info)
        fragment.updateSelectChatsState()
        fragment.updateSelectionUi()
        fragment.refreshView()
    }
}
