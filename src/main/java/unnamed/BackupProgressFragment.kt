package unnamed

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dortatra.wcl.api.backup.RestoreInfo
import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.backup.entities.Backup
import com.ixvano.android.msg.backup.entities.LocalBackup

/**
 * The screen of a running backup download or restore: a progress bar with the percentage done,
 * fed by the restore listeners of [BackupManager]. Opened for a restore (..._RESTORE_ACTION), it
 * starts the restore of the backup at EXTRA_BACKUP_URI with the options of its dry run. The
 * screen closes when the operation ends (completed, failed or cancelled).
 */
class BackupProgressFragment : Fragment(), BackupRestoreListener {

    private var progressBar: ProgressBar? = null
    private var progressText: TextView? = null

    /** The operation shown: EXTRA_BACKUP_PROGRESS_DOWNLOAD_ACTION or ..._RESTORE_ACTION. */
    val operation: String?
        get() = arguments?.getString(EXTRA_BACKUP_PROGRESS)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER
        val bar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        bar.max = 100
        bar.isIndeterminate = true
        val text = TextView(context)
        text.gravity = Gravity.CENTER
        root.addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        root.addView(text, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        progressBar = bar
        progressText = text
        return root
    }

    override fun onStart() {
        super.onStart()
        AppLog.debug(TAG, "onStart", "operation=$operation")
        BackupManager.registerListener(this)
        val uri = arguments?.getParcelable<android.net.Uri>(BaseBackupFragment.EXTRA_BACKUP_URI)
        // Once: the restore of the backup whose dry run was made (after it the state is no longer checking).
        if (operation == RESTORE_ACTION && uri != null && BackupManager.restoreState.state == BackupManager.RESTORE_STATE_CHECKING) {
            BackupManager.restore(LocalBackup(uri), BackupManager.restoreConfigFor(uri), false, 0)
        }
    }

    override fun onStop() {
        BackupManager.unregisterListener(this)
        super.onStop()
    }

    override fun onDestroyView() {
        progressBar = null
        progressText = null
        super.onDestroyView()
    }

    override fun onProgress(archive: String, totalItems: Long, totalItemsRestored: Long) {
        val percent = if (totalItems > 0) (totalItemsRestored * 100 / totalItems).toInt() else 0
        runOnView {
            progressBar?.isIndeterminate = false
            progressBar?.progress = percent
            progressText?.text = "$percent%"
        }
    }

    override fun onRestoreInfo(backup: Backup, restoreInfo: RestoreInfo) {}

    override fun onRestoreError(errorCode: Int, secondaryErrorCode: Int, description: String, totalItems: Long, totalItemsRestored: Long) {
        AppLog.error(TAG, "onRestoreError", "errorCode=$errorCode secondary=$secondaryErrorCode $description")
        runOnView { activity?.finish() }
    }

    override fun onRestoreCompleted(backup: Backup?, archive: String, result: kotlin.Pair<*, *>) {
        AppLog.info(TAG, "onRestoreCompleted", "archive=$archive result=$result")
        runOnView { activity?.finish() }
    }

    override fun onRestoreCancelled() {
        runOnView { activity?.finish() }
    }

    /** Runs [action] on the main thread while the screen is shown. */
    private fun runOnView(action: () -> Unit) {
        val host = activity ?: return
        host.runOnUiThread {
            if (isAdded) {
                action()
            }
        }
    }

    companion object {
        private const val TAG = "BackupProgressFragment"
        const val EXTRA_BACKUP_PROGRESS = "com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_PROGRESS"
        const val RESTORE_ACTION = "com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_PROGRESS_RESTORE_ACTION"
    }
}
