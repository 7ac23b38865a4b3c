package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.BackupEstimates
import com.dortatra.wcl.api.backup.RestoreInfo
import com.ixvano.android.msg.R
import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.backup.entities.Backup
import com.ixvano.android.msg.backup.entities.LocalBackup
import com.ixvano.android.msg.backup.ui.ThreadsActivity
import com.ixvano.android.msg.backup.utils.BackupHelper

/**
 * Base of the backup and restore screens. The screen builds its views ([initViews]), sets them up
 * from the saved state ([restoreState]) and redraws them ([refreshView], [applySelection]); its
 * presenter ([getPresenter], made by [createPresenter]) follows the running operation while the
 * screen is shown and reports progress through [onItemSelected]. The backup manager's results
 * (restore dry runs, failures) arrive through the on... callbacks, on any thread: use [postOnUi].
 * The threads the user picked are [getSelectedThreads], chosen among [availableThreads]. A backup
 * screen's presenter passes the backup manager's backup events on to it ([onBackupStarted]...).
 */
abstract class BaseBackupFragment<P : BaseRestoreHandler> : BaseFragment(), BackupManager.RestoreDryRunListener {

    /** The threads of the backup the user can pick from. */
    @JvmField
    var availableThreads: List<ThreadInfo> = emptyList()

    private val selectedThreads = ArrayList<ThreadInfo>()

    abstract override fun createPresenter(): P

    /** The screen's presenter, made by [createPresenter] when first needed. */
    @Suppress("UNCHECKED_CAST")
    fun getPresenter(): P = screenPresenter as? P ?: createPresenter().also { screenPresenter = it }

    /** Sets the screen's toolbar up. */
    abstract fun initViews()

    /** Sets the rows up, with [savedInstanceState] when the screen is recreated. */
    abstract fun restoreState(savedInstanceState: Bundle?)

    /** Redraws the action button and status. */
    abstract fun refreshView()

    /** Redraws the rows showing what is selected; by default [updateSelectionUi]. */
    open fun applySelection() = updateSelectionUi()

    /** Redraws the rows showing what is selected (the backup screen's name of [applySelection]). */
    open fun updateSelectionUi() {}

    /** The presenter, which follows the progress of the running operation. */
    fun currentProgress(): P = getPresenter()

    /** The operation's progress changed to [index] percent. */
    open fun onItemSelected(index: Int) {}

    override fun onRestoreInfoReady(info: RestoreInfo, uri: Uri, requestId: Int) {
        availableThreads = info.threads()
    }

    override fun onBackupFailed(code: Pair<Int, String>, uri: Uri, triggeredBy: String, id: Int) {}

    open fun onRestoreCompleted(backup: Backup?, triggeredBy: String, code: Pair<Int, String>) {}

    open fun onRestoreCancelled() {}

    /** The backup file [uri] to work on was received. */
    open fun onUriReceived(uri: Uri) {}

    /** New backup estimates ([BackupManager.requestEstimates]) are ready. */
    open fun onEstimatesReady(info: BackupEstimates) {}

    /** The backup of [config] into [backup] started. */
    open fun onBackupStarted(config: BackupConfig, backup: LocalBackup) {}

    /** The backup asked for by [triggeredBy] was written into [backup]. */
    open fun onBackupCompleted(backup: Backup, triggeredBy: String, code: Pair<Int, String>) {}

    /** The backup asked for by [triggeredBy] was stopped before it ended. */
    open fun onBackupAborted(backup: Backup?, triggeredBy: String, code: Pair<Int, String>) {}

    /** Key under which the threads offered by the thread picker ([ThreadsActivity]) are kept. */
    val threadsKey: Lazy<String> = lazy { resolvePackageName() + "." + logTag + ".THREADS" }

    /** Key under which the threads picked in the thread picker ([ThreadsActivity]) are kept. */
    val selectedThreadsKey: Lazy<String> = lazy { resolvePackageName() + "." + logTag + ".SELECTED_THREADS" }

    /**
     * The thread picker (request 76) answered: the threads it kept under [selectedThreadsKey]
     * become the picked threads.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PICK_THREADS && resultCode == Activity.RESULT_OK) {
            setSelectedThreads(BackupHelper.getList(selectedThreadsKey.value))
            applySelection()
        }
    }

    /** The threads the user picked; empty for the whole history. */
    fun getSelectedThreads(): List<ThreadInfo> = ArrayList(selectedThreads)

    /** The threads the user picked (the same as [getSelectedThreads]); setting it replaces them. */
    var selectedThreadsInfo: List<ThreadInfo>
        get() = getSelectedThreads()
        set(value) = setSelectedThreads(value)

    /**
     * The conversation ids of the picked threads, leaving out those of [blocked] (the ids of the
     * blocked threads) unless [includeBlocked]; empty when no thread is picked.
     */
    open fun collectThreadIds(blocked: ArrayList<String>, includeBlocked: Boolean): List<String> =
        selectedThreads.map { it.threadId }.filter { includeBlocked || !blocked.contains(it) }

    /** Makes [threads] the picked threads ([applySelection] redraws). */
    fun setSelectedThreads(threads: List<ThreadInfo>) {
        selectedThreads.clear()
        selectedThreads.addAll(threads)
    }

    /** Lets the user pick threads among [availableThreads], then redraws the selection. */
    fun showThreadPicker() {
        val context = context ?: return
        val threads = availableThreads
        if (threads.isEmpty()) {
            return
        }
        val names = threads.map { it.name() as CharSequence }.toTypedArray()
        val checked = BooleanArray(threads.size) { selectedThreads.contains(threads[it]) }
        AlertDialog.Builder(context)
            .setTitle(R.string.backup_chats_select_chats_title)
            .setMultiChoiceItems(names, checked) { _, which, isChecked -> checked[which] = isChecked }
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                setSelectedThreads(threads.filterIndexed { index, _ -> checked[index] })
                applySelection()
            }
            .show()
    }

    /** The backup file the screen works on (its EXTRA_BACKUP_URI argument), or null. */
    @JvmName("fileUriArgument")
    fun getFileUri(): Uri? {
        @Suppress("DEPRECATION")
        return arguments?.getParcelable(EXTRA_BACKUP_URI)
    }

    /** Tells the user that another backup or restore is running, so this one cannot start now. */
    fun showOperationInProgress() {
        val context = context ?: return
        android.widget.Toast.makeText(context, R.string.restore_data_downloading_in_progress_warning,
            android.widget.Toast.LENGTH_LONG).show()
    }

    /** The text added to a size to tell how many threads it covers. */
    fun buildDetailsMessage(threads: List<ThreadInfo>): CharSequence =
        getString(R.string.backup_chats_details_threads, threads.size)

    /** The package the operation is made for: the one that opened the screen, else this app. */
    fun resolvePackageName(): String =
        arguments?.getString(EXTRA_PACKAGE_NAME).takeUnless { it.isNullOrEmpty() } ?: BackupManager.packageName

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        restoreState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        val presenter = getPresenter()
        presenter.onChanged = Runnable {
            postOnUi(Runnable {
                onItemSelected(presenter.progress)
                refreshView()
            })
        }
        presenter.startListening()
        BackupManager.addRestoreDryRunListener(this)
        refreshView()
    }

    override fun onPause() {
        BackupManager.removeRestoreDryRunListener(this)
        getPresenter().stopListening()
        getPresenter().onChanged = null
        super.onPause()
    }

    companion object {
        const val EXTRA_PACKAGE_NAME = "com.ixvano.android.msg.intent.extra.EXTRA_PCKG_NAME"
        const val EXTRA_BACKUP_URI = "com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_URI"

        /** The request code of the thread picker. */
        const val REQUEST_PICK_THREADS = 76
    }
}
