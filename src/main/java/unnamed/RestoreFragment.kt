/*
 * Shows the restore screen for one backup file, whose Uri and passcode are read lazily from the
 * fragment arguments. onCreateView builds both bindings on a single root. restoreState wires
 * listeners and sets the initial radio and spam switch state, and onResume starts a dry run whose
 * result comes back through onRestoreInfoReady. Every backup callback posts a runnable through
 * postOnUi rather than updating views directly. The restoreInfo field starts as an empty
 * RestoreInfo and drives the selection rows, the size text and whether the action button is
 * enabled.
 */
package unnamed

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.ixvano.android.msg.R
import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.backup.entities.Backup
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.api.backup.RestoreInfo

class RestoreFragment : BaseBackupFragment<RestoreProgressHandler>() {

    /**
     * The !! operators throw a NullPointerException on first access if the arguments or this key
     * are missing; the first read happens in restoreState or onResume.
     */
    private val fileUri: Uri by lazy { arguments!!.getParcelable<Uri>("com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_URI")!! }
    private val restorePasscode: String by lazy { arguments!!.getString("com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_PASSCODE")!! }

    var restoreInfo = RestoreInfo()
    /**
     * updateHistorySizeText reads this whenever restoreInfo has threads, so it must be assigned
     * before that call or an UninitializedPropertyAccessException is thrown.
     */
    lateinit var threadsInfo: ArrayList<ThreadInfo>
    lateinit var binding: SettingsSwitchBinding
    private lateinit var bindingProgressButton: RestoreProgressBinding

    companion object {
        const val DEFAULT_INDEX: Int = 0
    }

    init {
        tag = "RestoreFragment"
    }

    override fun createPresenter() = RestoreProgressHandler()

    override fun initViews() {

        val toolbar: CustomToolbar = binding.toolbar
        toolbar.setTitle(getString(R.string.backup_chats_restore_data_title))

        toolbar.setAction(0, ToolbarActionHandler(2, this, toolbar))
    }

    //region BaseBackupFragment
    override fun applySelection() {
        val threadsCount = this.restoreInfo.threads().size
        // With no threads in the backup, the select-chats row is hidden rather than disabled.
        if (threadsCount == 0) {
            binding.selectChatsRow.visibility = View.GONE
        } else {
            binding.selectChatsRow.visibility = View.VISIBLE
            // An empty selection falls back to the all-history option. For example, three selected
            // threads check the select-chats radio and put that count into the subtitle.
            if (getSelectedThreads().isEmpty()) {
                binding.allHistoryRadio.isChecked = true
                binding.selectChatsRadio.isChecked = false
                binding.selectChatsSubtitle.text = getString(R.string.backup_chats_selected_none)
            } else {
                binding.allHistoryRadio.isChecked = false
                binding.selectChatsRadio.isChecked = true
                binding.selectChatsSubtitle.text = getString(R.string.selected_items, getSelectedThreads().size)
            }
        }
    }

    override fun refreshView() {
        // While a restore runs, the progress button shows the presenter's progress on a scale of
        // 100.
        if (BackupManager.isRestoreRunning(resolvePackageName())) {
            bindingProgressButton.progressButton.visibility = View.VISIBLE
            bindingProgressButton.actionButton.isSelected = true
            bindingProgressButton.progressButton.setProgress(getPresenter().progress, 100)
        } else {
            bindingProgressButton.progressButton.visibility = View.GONE
            bindingProgressButton.actionButton.isSelected = false
        }
        bindingProgressButton.statusText.text = getString(if (BackupManager.isRestoreRunning(resolvePackageName())) R.string.backup_chats_cancel_restore else R.string.restore_data_restore_action_restore_now)
        // While a restore is running, the button stays enabled because it then acts as cancel,
        // matching the status text above. Otherwise it needs content, something to restore and
        // permission from BackupManager.
        bindingProgressButton.actionButton.isEnabled = if (BackupManager.isRestoreRunning(resolvePackageName())) {
            true
        } else {
            restoreInfo.hasContent() && !hasNothingToRestore() && BackupManager.isRestoreAllowed()
        }
    }

    override fun onBackupFailed(code: Pair<Int, String>, uri: Uri, triggeredBy: String, id: Int) {
        postOnUi(BackupFailedRunnable(this, 6))
    }

    override fun onRestoreInfoReady(info: RestoreInfo, uri: Uri, requestId: Int) {
        super.onRestoreInfoReady(info, uri, requestId)
        // Dry run results for any other Uri are logged and dropped, so they never reach this
        // screen.
        if (this.fileUri != uri) {
            AppLogger.e(tag, "onRestoreDryRunFinished", "Discarded dry run event for $uri. We're currently requesting to fileUri")
            return
        }
        postOnUi(RestoreInfoReadyRunnable(5, this, info))
    }

    override fun onRestoreCompleted(backup: Backup?, triggeredBy: String, code: Pair<Int, String>) {
        postOnUi(RestoreCompletedRunnable(this, 3))
    }

    override fun onRestoreCancelled() {
        postOnUi(RestoreCancelledRunnable(this, 7))
    }

    override fun onUriReceived(uri: Uri) {
        postOnUi(TaskRunnable(this, 2))
    }

    override fun onItemSelected(index: Int) {
        // The index is used directly as progress out of 100, so 40 fills the bar to 40%.
        bindingProgressButton.progressButton.setProgress(index, 100)
    }
    //endregion

    override fun restoreState(savedInstanceState: Bundle?) {
        bindingProgressButton.actionButton.setOnClickListener(RestoreActionListener(this, 0))
        // A non-blank file name hides the spam row and its separators. The saved-state check below
        // still reassigns the switch whatever this branch did.
        if (!FileUtils.getFileName(context!!, fileUri).isBlank()) {
            binding.includeSpamRow.visibility = View.GONE
            binding.spamSeparator.visibility = View.GONE
            binding.headerSeparator.visibility = View.GONE
            binding.includeSpamSwitch.isChecked = false
        }
        binding.includeSpamRow.setOnClickListener(SpamRowClickListener(this, 2))
        if (savedInstanceState != null) {
            // The key matches the one written in onSaveInstanceState, and a missing key defaults
            // to false.
            binding.includeSpamSwitch.isChecked = savedInstanceState.getBoolean("BUNDLE_KEY_IS_INCLUDE_SPAM_INBOX_ENABLED", false)
        } else {
            binding.includeSpamSwitch.isChecked = false
        }
        binding.includeSpamSwitch.setOnCheckedChangeListener(SpamCheckedListener(this))
        binding.allHistoryRadio.isChecked = true
        binding.allHistoryRow.setOnClickListener(AllHistoryClickListener(this, 2))
        binding.selectChatsRow.setOnClickListener(SelectChatsClickListener(this, 2))
        applySelection()
    }

    // True when the backup has no threads and its file name check fails.
    fun hasNothingToRestore() = restoreInfo.threads().isEmpty() && FileUtils.getFileName(context!!, fileUri).isBlank()

    fun updateHistorySizeText() {
        // Size is forced to 0 when there are no threads and the file name is blank.
        val size: Long = if (hasNothingToRestore()) {
            0
        } else {
            ThreadSorter.calculateSize(context!!, restoreInfo, fileUri)
        }
        val description = StringBuilder().append(getString(R.string.backup_chats_all_history_details_size, FileSizeFormatter.formatFileSize(activity, size)))
        val end = description.length
        // The details are appended after end, so the span below colours only the size text.
        if (restoreInfo.hasContent() && restoreInfo.threads().size > 0) {
            description.append(buildDetailsMessage(threadsInfo))
        }
        // The colour attribute follows the row's enabled state, so this text has to be rebuilt
        // whenever that state changes.
        val color = ContextCompat.getColor(COMLibApp.getContext(), AttributeResolver.resolveColor(if (binding.allHistoryRow.isEnabled) R.attr.backupListRowInfoTextColor else R.attr.backupListRowInfoLabelDisabledColor))
        binding.allHistorySubtitle.text = description.applySpan(color, 0, end)
    }

    fun updateEnabledState() {
        val isAllowed = BackupManager.isRestoreAllowed()
        // Views are touched only when the state actually changes, and the size text is refreshed
        // so its colour matches the new state.
        if (binding.allHistoryRow.isEnabled != isAllowed) {
            binding.allHistoryRow.isEnabled = isAllowed
            binding.allHistoryRadio.isEnabled = isAllowed
            updateHistorySizeText()
        }
        if (binding.selectChatsRow.isEnabled != isAllowed) {
            binding.selectChatsRow.isEnabled = isAllowed
            binding.selectChatsRadio.isEnabled = isAllowed
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent and not attached; the returned root becomes the fragment's
        // view.
        binding = SettingsSwitchBinding.inflate(inflater, null, false)
        // The progress views are bound from the same root, so both bindings share one view tree.
        bindingProgressButton = RestoreProgressBinding.bind(binding.root)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        updateEnabledState()
        // A new dry run starts on every resume using the current spam switch value, and its result
        // arrives through onRestoreInfoReady.
        BackupManager.startRestoreDryRun(fileUri, restorePasscode, binding.includeSpamSwitch.isChecked)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean("BUNDLE_KEY_IS_INCLUDE_SPAM_INBOX_ENABLED", binding.includeSpamSwitch.isChecked)
        super.onSaveInstanceState(outState)
    }
}
