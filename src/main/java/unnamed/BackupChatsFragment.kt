/*
 * Screen where the user sets up and starts a chat backup: switches for media and the spam inbox, a
 * choice between all history and selected chats, an optional passcode, and a progress button that
 * ends in BackupManager.startBackup. Choices move through chained dialogs: onResume shows the
 * destination dialog after a passcode result, and onDialogResult sends each answer to a local file
 * picker, a server backup after network checks, or sharing. For a local backup, onActivityResult
 * resumes once the file exists. The fields estimates, userDefinedPasscode and backupType carry
 * state between these steps, and retry dialogs read them back. Completion, failure, abort, uri,
 * estimate and reconnect callbacks reach the views only through executeOnUiThread runnables.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import com.ixvano.android.msg.R
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.backup.entities.Backup
import com.ixvano.android.msg.backup.entities.LocalBackup
import com.ixvano.android.msg.backup.utils.BackupHelper
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.api.backup.BackupConfig
import com.dortatra.wcl.api.backup.BackupEstimates
import java.util.LinkedList

/**
 * Implements ConfigUtils.LifecycleListener so that onConnectivityChanged is delivered while the
 * fragment is registered. It registers in onResume and unregisters in onPause.
 */
class BackupChatsFragment : BaseBackupFragment<BackupPresenter>(), ConfigUtils.LifecycleListener {
    init {
        // localBackupRequest is lazy, so it reads logTag only on first access. Setting the tag
        // here in init makes sure that access sees this value.
        logTag = "BackupFragment"
    }

    /**
     * Assigned in onCreateView. Any access before the view is created throws
     * UninitializedPropertyAccessException, so this covers restoreState, refreshView and the
     * update methods.
     */
    lateinit var binding: BackupFragmentBinding
    /**
     * Bound to the same root as binding, so the progress button views are looked up inside this
     * fragment's layout.
     */
    lateinit var bindingProgressButton: ProgressButtonBinding
    /**
     * Set by the passcode result in onActivityResult and consumed once in onResume. The
     * destination dialog therefore opens only after the fragment is resumed again, not while the
     * result is being delivered.
     */
    var showPasscodeDialog = false
    /**
     * Read from the fragment arguments in onActivityCreated. Only the onActivityResult branch that
     * finishes the activity uses it.
     */
    var finishOnBackupComplete = false

    /**
     * Key under which the estimates are cached while the user picks the file for a local backup.
     */
    val localBackupRequest: String by lazy {
        // Built from the resolved package name, the log tag and a suffix. For example, a resolved
        // package "a.b" gives "a.b.BackupFragment.ESTIMATES". launchBackupDestination caches the
        // estimates under this key, and the file-created result clears the same key.
        resolvePackageName() + "." + logTag + ".ESTIMATES"
    }

    /**
     * Current passcode
     */
    var userDefinedPasscode: String = ""

    /**
     * Latest backup estimates.
     */
    var estimates = BackupEstimates()

    /**
     * Destination of the last requested backup
     */
    var backupType = 0

    /**
     * Initializes the toolbar
     */
    override fun initViews() {
        binding.toolbar.setTitle(getString(R.string.settings_backup_chats))
        // Written by the destination, confirmation and share dialog results, by the passcode
        // activity result and by startBackup. onResume clears it after handing it to the
        // destination dialog, because the dialog payload carries the passcode back from then on.
        binding.toolbar.setNavigationAction(0, ToolbarNavigationClickListener(this, 0))
    }

    /**
     * Sets up the rows and restores the state of the switches
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        // The button reads hasBackupContent, startBackup's default argument, the collectThreadIds
        // fallback and the usage report in onBackupStarted. Until new estimates replace this
        // default instance, those readers see it.
        bindingProgressButton.btnProgress.setOnClickListener(BackupButtonClickListener(this, 0))

        // Restore data row
        binding.rlRestoreDataRow.setOnClickListener(RestoreRowClickListener(this, 0))

        // Include media
        binding.rlIncludeMediaRow.visibility = View.VISIBLE
        // startBackup stores the destination here. The positive action of the BACKUP_MAX_ON_SERVER
        // dialog reads it to retry with the same destination and forceRemove set to true.
        binding.rlIncludeMediaRow.setOnClickListener(IncludeMediaRowClickListener(this, 0))
        // On recreation, the media switch takes its value from the bundle written by
        // onSaveInstanceState. If the key is missing it defaults to true, and a first launch is
        // also forced to true.
        if (savedInstanceState != null) {
            binding.cbIncludeMedia.setChecked(
                savedInstanceState.getBoolean(
                    "BUNDLE_KEY_IS_INCLUDE_MEDIA_ENABLED",
                    true
                )
            )
        } else {
            binding.cbIncludeMedia.setChecked(true)
        }
        // The listener is attached only after setChecked, so restoring the saved value does not
        // fire the change handler.
        binding.cbIncludeMedia.setOnCheckedChangeListener(IncludeMediaCheckedChangeListener(this))

        // Spam inbox option
        binding.rlIncludeSpamInboxRow.visibility = View.VISIBLE
        binding.rlIncludeSpamInboxRow.setOnClickListener(SpamInboxRowClickListener(this, 0))
        // The spam inbox switch follows the same restore pattern as media, but it defaults to
        // false when there is no saved value.
        if (savedInstanceState != null) {
            binding.cbIncludeSpamInbox.setChecked(
                savedInstanceState.getBoolean(
                    "BUNDLE_KEY_IS_INCLUDE_SPAM_INBOX_ENABLED",
                    false
                )
            )
        } else {
            binding.cbIncludeSpamInbox.setChecked(false)
        }
        binding.cbIncludeSpamInbox.setOnCheckedChangeListener(SpamInboxCheckedChangeListener(this))

        // Hide header if there is no content in it
        if (binding.rlIncludeMediaRow.visibility == View.GONE && binding.rlIncludeSpamInboxRow.visibility == View.GONE) {
            binding.vIncludeComponentsHeaderSeparator.visibility = View.GONE
        }

        // All history option
        binding.rbAllHistory.setChecked(true)
        binding.rlAllHistoryRow.setOnClickListener(AllHistoryRowClickListener(this))
        binding.rbAllHistory.setOnCheckedChangeListener(AllHistoryCheckedChangeListener(this))

        // Select chats option
        binding.rlSelectedChatsRow.setOnClickListener(SelectedChatsRowClickListener(this, 0))

        // Passcode
        binding.cbPasscode.setChecked(false)

        // Update all data
        updateSelectionUi()
        // This must come after updateSelectionUi, because it reads rbSelectChats.isChecked, which
        // updateSelectionUi has just set from the current selection.
        updateSelectChatsState()
    }

    /**
     * Updates the state of the button depending if a backup is being performed
     */
    override fun refreshView() {
        var enableButton = true
        // While a backup runs, the button is shown selected with the progress bar visible, and the
        // progress comes from currentProgress() on a scale of 100.
        if (BackupManager.isBackupRunning(resolvePackageName())) {
            bindingProgressButton.pbProgress.visibility = View.VISIBLE
            bindingProgressButton.btnProgress.isSelected = true
            bindingProgressButton.pbProgress.setProgress(currentProgress().progress, 100)
        } else {
            bindingProgressButton.pbProgress.visibility = View.GONE
            bindingProgressButton.btnProgress.isSelected = false
        }
        // The if-else-null followed by ?: picks the cancel label while a backup runs and the
        // backup-now label otherwise.
        bindingProgressButton.tvProgressText.setText(
            getString(
                (if (BackupManager.isBackupRunning(resolvePackageName()))
                    R.string.backup_chats_cancel_backup
                else null)
                    ?: R.string.backup_chats_backup_action_backup_now
            )
        )

        // Button should only be disabled if there is no backup ongoing and no data to backup
        if (!BackupManager.isBackupRunning(resolvePackageName())) {
            // With a backup running, the button stays enabled so it can cancel. When idle, it is
            // enabled only if there is content and BackupManager.isReady(). For example, with
            // media unchecked and no threads in the estimates, it is disabled.
            enableButton = hasBackupContent() && BackupManager.isReady()
        }
        bindingProgressButton.btnProgress.isEnabled = enableButton
    }

    /**
     * Updates the backup progress indicator
     */
    override fun onItemSelected(n: Int) {
        // n is applied as progress out of 100, the same scale refreshView uses.
        bindingProgressButton.pbProgress.setProgress(n, 100)
    }

    override fun createPresenter(): BackupPresenter = BackupProgressHandler()

    override fun onBackupCompleted(backup: Backup, triggeredBy: String, code: Pair<Int, String>) {
        executeOnUiThread(BackupCompletedRunnable(this, 0))
    }

    override fun onBackupFailed(code: Pair<Int, String>, uri: Uri, triggeredBy: String, requestCode: Int) {
        executeOnUiThread(BackupFailedRunnable(this, code, requestCode))
    }

    override fun onBackupAborted(backup: Backup?, triggeredBy: String, code: Pair<Int, String>) {
        executeOnUiThread(BackupAbortedRunnable(this, 2))
    }

    override fun onUriReceived(uri: Uri) {
        executeOnUiThread(UriReceivedRunnable(0, this, uri))
    }

    /**
     * Reports the chat backup usage once a backup starts
     */
    override fun onBackupStarted(config: BackupConfig, backup: LocalBackup) {
        // The estimates are read once into a local, so every count and the size in this report
        // come from one instance, even if the field is replaced during the call.
        val currentEstimates = estimates
        val selectedThreads = getSelectedThreads()
        val allHistory = binding.rbAllHistory.isChecked
        val data = ReportDataFactory.create("ux-setting-chat-backup-usage")
        data.addPayload("media-included", if (config.includeMedia) "yes" else "no")
        data.addPayload("spam-inbox-included", if (config.includeBlockedThreads) "yes" else "no")
        data.addPayload("all-history", if (allHistory) "yes" else "no")
        data.addPayload("protected-by-passcode", if (config.password.isNotEmpty()) "yes" else "no")
        // With all history, the counts cover every thread in the estimates. Otherwise they cover
        // only the selected threads. In both cases backup-size is the size expected for the whole
        // estimates.
        if (allHistory) {
            val threads = ThreadSorter.getThreads(currentEstimates)
            data.addPayload("threads-backed-up", threads.size.toString())
            data.addPayload("files-backed-up", ThreadSorter.countFiles(threads).toString())
            data.addPayload("messages-backed-up", ThreadSorter.countMessages(threads).toString())
            data.addPayload("calls-backed-up", ThreadSorter.countCalls(threads).toString())
        } else {
            data.addPayload("threads-backed-up", selectedThreads.size.toString())
            data.addPayload("files-backed-up", ThreadSorter.countFiles(selectedThreads).toString())
            data.addPayload("messages-backed-up", ThreadSorter.countMessages(selectedThreads).toString())
            data.addPayload("calls-backed-up", ThreadSorter.countCalls(selectedThreads).toString())
        }
        data.addPayload("backup-size", currentEstimates.expectedBackupSize().toString())
        AnalyticsManager.getInstance().report(data)
    }

    /**
     * Handles the results of the dialogs shown by this screen
     */
    override fun onDialogResult(id: String, actionId: String, data: DialogBundle): Boolean {
        // Returns true once a dialog action is handled. An unmatched id, or an actionId that no
        // branch handles, falls through to super.onDialogResult at the end.
        when (id) {
            "com.ixvano.android.msg.BACKUP_SERVER_NOT_CONNECTED_TO_NETWORK",
            "com.ixvano.android.msg.BACKUP_SERVER_NOT_CONNECTED_TO_NETWORK_ONGOING" ->
                if (actionId == "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE") {
                    // The positive action of either not-connected dialog opens the network
                    // settings. If nothing can handle the intent, the failure is logged and a
                    // short toast is shown.
                    val intent: Intent = CallsFactory.getIntentFactory().createNetworkSettingsIntent()
                    if (!IntentUtils.startActivityFromContext(requireContext(), intent)) {
                        Logger2.error(
                            logTag,
                            "processOnDialogResult",
                            "No application to handle intent. $intent"
                        )
                        Toast.makeText(
                            context, R.string.action_cant_be_started,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    return true
                }
            "com.ixvano.android.msg.BACKUP_GOOGLE_DRIVE_CONFIRMATION" ->
                if (actionId == "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE") {
                    // The confirm button's payload must hold the password string, and the bottom
                    // checkbox state must be a Boolean, or these casts throw.
                    userDefinedPasscode = data.get("com.ixvano.android.msg.PASSWORD") as String
                    val doNotShowAgain =
                        data.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean
                    // A ticked box writes false under the same preference key that the local
                    // destination branch reads with a default of true. Later local backups then
                    // skip the confirmation and go straight to launchBackupDestination.
                    if (doNotShowAgain) {
                        PreferenceStore
                            .getInstance(true).putBoolean(
                                "preferences_should_display_backup_google_drive_confirmation",
                                false
                            )
                    }
                    launchBackupDestination(userDefinedPasscode)
                    return true
                }
            "com.ixvano.android.msg.BACKUP_SELECT_DESTINATION" -> when (actionId) {
                "com.ixvano.android.msg.BACKUP_DESTINATION_LOCAL" -> {
                    val passcode = data.get("com.ixvano.android.msg.PASSWORD") as String
                    userDefinedPasscode = passcode
                    val shouldDisplayGoogleDrive =
                        PreferenceStore.getInstance(true).getBoolean(
                            "preferences_should_display_backup_google_drive_confirmation",
                            true
                        )
                    // The local destination either asks for the confirmation first or continues
                    // directly. Both paths end in launchBackupDestination with the same passcode.
                    if (shouldDisplayGoogleDrive) {
                        showGoogleDriveConfirmation(passcode)
                    } else {
                        launchBackupDestination(passcode)
                    }
                    return true
                }
                "com.ixvano.android.msg.BACKUP_DESTINATION_SERVER" -> {
                    val passcodeServer =
                        data.get("com.ixvano.android.msg.PASSWORD") as String
                    // Check if Internet is on
                    if (!ConfigUtils.isNetworkConnected()) {
                        BackupUiHelper.showDialog(
                            this,
                            "com.ixvano.android.msg.BACKUP_SERVER_NOT_CONNECTED_TO_NETWORK"
                        )
                    } else if (ConfigUtils.isMobileDataConnection()) {
                        // Not on Wi-Fi, ask for confirmation first
                        showMobileDataDialog(passcodeServer)
                    } else {
                        startBackup(1, passcodeServer)
                    }
                    return true
                }
                "com.ixvano.android.msg.BACKUP_DESTINATION_SHARE" -> {
                    userDefinedPasscode = data.get("com.ixvano.android.msg.PASSWORD") as String
                    val passcode = userDefinedPasscode
                    Logger2.debug(logTag, "handleShareLocationSelected", "")
                    // Sharing uses destination 2 with no target uri and the current estimates.
                    startBackup(2, passcode, false, null, estimates)
                    return true
                }
            }
            "com.ixvano.android.msg.BACKUP_MAX_ON_SERVER" ->
                if (actionId == "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE") {
                    val doNotAskAgain =
                        data.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean
                    // Declining stores 1 when "do not ask again" is ticked, and -1 otherwise.
                    if (doNotAskAgain) PreferenceStore.getInstance(true)
                        .putInt("preferences_backup_max_on_server_not_ask_again", 1)
                    else PreferenceStore.getInstance(true)
                        .putInt("preferences_backup_max_on_server_not_ask_again", -1)
                    return true
                } else if (actionId == "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE") {
                    val doNotAskAgain =
                        data.get("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean
                    // Accepting stores 0 when ticked, and -1 otherwise. It then repeats the last
                    // startBackup with forceRemove set to true, reusing backupType and
                    // userDefinedPasscode as recorded by that call.
                    if (doNotAskAgain) PreferenceStore.getInstance(true)
                        .putInt("preferences_backup_max_on_server_not_ask_again", 0)
                    else PreferenceStore.getInstance(true)
                        .putInt("preferences_backup_max_on_server_not_ask_again", -1)
                    startBackup(
                        backupType, userDefinedPasscode, true
                    ) // Replace oldest backup
                    return true
                }
            "com.ixvano.android.msg.BACKUP_OVER_MOBILE_DATA_CONFIRMATION" ->
                if (actionId == "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE") {
                    // In showMobileDataDialog, the NEGATIVE id belongs to the "use mobile data"
                    // button, the only button that carries the password payload, so this starts
                    // the server backup. The POSITIVE id there is the cancel button, which this
                    // branch leaves to super.
                    val serverPasscode =
                        data.get("com.ixvano.android.msg.PASSWORD") as String
                    startBackup(
                        1,
                        serverPasscode
                    )
                    return true
                } else if (actionId == "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL") {
                    // NEUTRAL is the settings button. If no activity can open the network
                    // settings, the failure is logged and a toast is shown.
                    val intent: Intent = CallsFactory.getIntentFactory().createNetworkSettingsIntent()
                    if (!IntentUtils.startActivitySafely(this, intent)) {
                        Logger2.error(
                            logTag,
                            "processOnDialogResult",
                            "No application to handle intent. $intent"
                        )
                        IntentUtils.showToast(
                            R.string.action_cant_be_started, Toast.LENGTH_SHORT,
                            activity
                        )
                    }
                    return true
                }
            "com.ixvano.android.msg.BACKUP_MAX_ON_SERVER_ACTION" ->
                if (actionId == "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE") {
                    // Positive opens the backup list screen through the intent factory.
                    val intentFactory = CallsFactory.getIntentFactory()
                    startActivity(intentFactory.createBackupListIntent(context))
                    return true
                }
        }
        return super.onDialogResult(id, actionId, data)
    }

    /**
     * Shows the destination dialog once a passcode has been configured
     */
    override fun onResume() {
        super.onResume()
        // The passcode result arrives before onResume, so the dialog is shown here. The flag is
        // then cleared so the dialog opens only once per result.
        if (showPasscodeDialog) {
            showSelectDestinationDialog(userDefinedPasscode)
            userDefinedPasscode = ""
            showPasscodeDialog = false
        }
        // updateControlsEnabled must run after updateLastBackupDate, because it resets the date
        // color. When BackupManager is not ready, the "never" color wins.
        updateLastBackupDate()
        updateControlsEnabled()
        ConfigUtils.addListener(this)
        // Fresh estimates are requested for the current switch states. The answer comes back
        // through onEstimatesReady.
        BackupManager.requestEstimates(
            binding.cbIncludeMedia.isChecked,
            binding.cbIncludeSpamInbox.isChecked
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BackupFragmentBinding.inflate(inflater)
        // Both bindings are created before any other lifecycle method reads them.
        bindingProgressButton = ProgressButtonBinding.bind(binding.root)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val arguments = arguments
        // When there are no arguments or no extra, the value is false, so the branch that finishes
        // the activity only logs an error.
        finishOnBackupComplete = arguments?.getBoolean(
            "com.ixvano.android.msg.intent.extra.EXTRA_FINISH_ACTIVITY_ON_CLOSE_BUTTON_AFTER_BACKUP_SUCCESS",
            false
        ) ?: false
    }

    /**
     * Handle the result received from the started activities
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.debug(
            logTag,
            "onActivityResult",
            "requestCode=$requestCode, resultCode=$resultCode and data=" + IntentDescriber.describe(
                data
            )
        )
        // Results other than RESULT_OK are dropped for every request code, so a cancelled picker
        // or passcode screen changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // Backup file created
            97 -> {
                if (data == null) return
                val uri = data.data
                if (uri == null) {
                    Logger2.error(
                        logTag,
                        "onActivityResult",
                        "File creation request failed: uri not available in intent"
                    )
                    return
                }

                // Grant permissions
                val context = context!!
                val contentResolver = context.contentResolver
                // Read and write permission on the chosen document is persisted, so access to it
                // outlasts this result callback.
                contentResolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                )
                // Takes the estimates that launchBackupDestination cached before opening the
                // picker, and removes them from the cache. It falls back to the current field only
                // when nothing was cached.
                val cachedEstimates = BackupHelper.clearEstimates(localBackupRequest)
                val actualEstimates = cachedEstimates ?: estimates
                // Destination 0 writes the local backup to the created document, with the passcode
                // remembered from the dialogs.
                startBackup(
                    0,
                    userDefinedPasscode,
                    false,
                    uri,
                    actualEstimates
                )
            }
            // Passcode configured
            75 -> {
                if (data == null) return
                // The extra must be present, or !! throws. onResume then shows the destination
                // dialog with this passcode.
                userDefinedPasscode =
                    data.getStringExtra("com.ixvano.android.msgintent.extra.EXTRA_BACKUP_PASSCODE_CONFIGURATION_DEFINED_PASSCODE")!!
                showPasscodeDialog = true
            }
            100 -> {
                // This result is honoured only when the screen was opened with the
                // finish-on-success argument.
                if (!finishOnBackupComplete) {
                    Logger2.error(
                        logTag, "onActivityResult",
                        "Invalid action! Should not receive result!"
                    )
                    return
                }
                Logger2.info(logTag, "onActivityResult", "Finishing activity!")

                // Finish the Activity
                val activity = activity
                activity?.finish()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Balances the ConfigUtils.addListener call in onResume, so connectivity callbacks stop
        // while the fragment is paused.
        ConfigUtils.removeListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys are the ones restoreState reads, so the switch states survive recreation.
        outState.putBoolean(
            "BUNDLE_KEY_IS_INCLUDE_MEDIA_ENABLED",
            binding.cbIncludeMedia.isChecked
        )
        outState.putBoolean(
            "BUNDLE_KEY_IS_INCLUDE_SPAM_INBOX_ENABLED",
            binding.cbIncludeSpamInbox.isChecked
        )
        super.onSaveInstanceState(outState)
    }

    override fun onConnectivityChanged(connected: Boolean, isMobileData: Boolean) {
        // Loss of connectivity is ignored. Only a connected state posts the UI update.
        if (!connected) return
        executeOnUiThread(ConnectivityChangedRunnable(this, 1))
    }

    /**
     * Falls back to the thread ids of the estimates when the base class found none.
     */
    override fun collectThreadIds(blocked: ArrayList<String>, includeBlocked: Boolean): List<String> {
        // If the base class returns any ids, they are used unchanged. Only an empty result
        // triggers the fallback.
        var threadIds = super.collectThreadIds(blocked, includeBlocked)
        if (threadIds.isNotEmpty()) return threadIds

        for (thread in ThreadSorter.getThreads(estimates)) {
            // The fallback adds the id of every thread in the estimates, building a new list each
            // step. For example, threads t1 and t2 give [t1, t2].
            threadIds = threadIds + thread.threadId
        }
        return threadIds
    }

    /**
     * Updates the date text view with the date of the last backup
     */
    fun updateLastBackupDate() {
        // The restore row is disabled while a backup for BackupManager.packageName or a restore is
        // running.
        binding.rlRestoreDataRow.isEnabled = !(BackupManager.isBackupRunning(
            BackupManager.packageName
        ) || BackupManager.isRestoreRunning())
        // Only server backups count as the last backup, and the first of them is taken as the
        // latest, so the list order decides which date is shown.
        val serverBackups = BackupManager.backups.filter { backup -> backup.type == Backup.TYPE_SERVER }

        // No backup
        if (serverBackups.isEmpty()) {
            // With no server backup, the date shows the "never" text in the "never" color.
            binding.tvBackupDate.text =
                getString(R.string.backup_chats_restore_data_never_option)
            binding.tvBackupDate.setTextColor(getDateTextColor(true))
            return
        }
        val lastBackup = serverBackups[0]
        binding.tvBackupDate.text = BackupUiHelper.formatBackupDate(
            requireContext(), lastBackup.date
        )
        binding.tvBackupDate.setTextColor(getDateTextColor(false))
    }

    /**
     * Get a color to apply to date text view.
     *
     * @param isDateNever true if string id for date is "never", false otherwise.
     * @return color of date according to string used.
     */
    fun getDateTextColor(isDateNever: Boolean): Int {
        // The if-else-null followed by ?: picks the "never" color attribute when true and the
        // normal date color otherwise. The theme attribute is resolved to a color, and context!!
        // throws if the fragment is detached.
        val attribute = (if (isDateNever) {
            R.attr.backupFragmentDateTextNeverColor
        } else null) ?: R.attr.backupFragmentDateTextColor
        val color = ContextCompat.getColor(
            context!!,
            AttributeResolver.resolveResourceId(attribute)
        )
        return color
    }

    /**
     * Return the selected threads; without media only the threads that have no files are kept.
     */
    fun getSelectedThreads2(): List<ThreadBackupInfo> {
        // With media included, the selection is returned as is. Without media, only threads with
        // fileCount 0 remain. For file counts [0, 3, 0], this gives 3 threads when media is
        // checked and 2 when unchecked.
        return if (binding.cbIncludeMedia.isChecked) getSelectedThreads() else getSelectedThreads().filter { thread -> thread.fileCount == 0 }
    }

    /**
     * Updates the text of the select chats element
     */
    override fun updateSelectionUi() {
        // An empty selection forces all history and shows the "none" label.
        val noThreadSelected = getSelectedThreads().isEmpty()
        if (noThreadSelected) {
            binding.rbAllHistory.setChecked(true)
            binding.rbSelectChats.setChecked(false)
            binding.tvSelectChats.text =
                getString(R.string.backup_chats_selected_none)
        } else {
            binding.rbAllHistory.setChecked(false)
            binding.rbSelectChats.setChecked(true)
            // The count comes from getSelectedThreads2, so with media excluded the label can show
            // fewer chats than are selected.
            binding.tvSelectChats.text =
                getString(R.string.selected_items, getSelectedThreads2().size)
        }
    }

    /**
     * Launches the backup destination selection. When the activity's intent carries a backup uri,
     * the backup is written there; otherwise the user is asked to create the backup file.
     */
    fun launchBackupDestination(passcode: String) {
        // The uri comes from the hosting activity's intent, and activity!! throws if the fragment
        // is detached. Without the extra, the user picks a save location.
        val activity = activity!!
        val intent = activity.intent
        val backupUri: Uri? =
            if (intent != null && intent.hasExtra("com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_URI")) {
                intent.getParcelableExtra("com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_URI")
            } else {
                null
            }
        if (backupUri == null) {
            // The estimates are cached before the picker opens, so the file-created result backs
            // up exactly what was estimated now, even if the field changes meanwhile.
            BackupHelper.setEstimates(estimates, localBackupRequest)
            val docToCreate =
                arrayListOf(DocumentSaveFile("", BackupUiHelper.createBackupFileName(), "application/octet-stream"))
            // The octet-stream document uses a generated file name. The result returns under 97 to
            // onActivityResult.
            SelectFileDialogHelper.pickSaveDirectory(this, docToCreate, 97)
        } else {
            // A uri supplied by the intent skips both the picker and the estimates cache, and
            // starts the local backup with the current estimates.
            startBackup(0, passcode, false, backupUri)
        }
    }

    /**
     * Verify if there is anything to backup.
     *
     * @return true if there is anything to backup, false if not.
     */
    fun hasBackupContent(): Boolean {
        // With media unchecked and no threads, the answer is false without checking the size.
        // Otherwise the expected size decides. For example, media checked with size 0 gives false,
        // and one thread with size 10 gives true.
        if (binding.cbIncludeMedia.isChecked || estimates.threads().size != 0) return estimates.expectedBackupSize() > 0

        // Nothing to backup
        return false
    }

    /**
     * Enables the rows and switches depending on whether a backup can be performed
     */
    fun updateControlsEnabled() {
        val enabled = BackupManager.isReady()
        // Sets the date text to the "never" color while BackupManager is not ready.
        binding.tvBackupDate.setTextColor(getDateTextColor(!enabled))
        binding.rlIncludeMediaRow.isEnabled = enabled
        binding.cbIncludeMedia.isEnabled = enabled
        binding.rlIncludeSpamInboxRow.isEnabled = enabled
        binding.cbIncludeSpamInbox.isEnabled = enabled
        // Estimates are redrawn only when the enabled state of the all-history row flips. The row
        // is updated first because updateEstimatesText picks its color from
        // rlAllHistoryRow.isEnabled.
        if (binding.rlAllHistoryRow.isEnabled != enabled) {
            binding.rlAllHistoryRow.isEnabled = enabled
            binding.rbAllHistory.isEnabled = enabled
            updateEstimatesText(estimates)
        }
        binding.rlSelectedChatsRow.isEnabled = enabled
        binding.rbSelectChats.isEnabled = enabled
    }

    /**
     * Enables the select chats option; falls back to all history when, without media,
     * none of the selected chats has messages or calls.
     */
    fun updateSelectChatsState() {
        val ready = BackupManager.isReady()
        var enabled = false
        val canEnable = ready && hasBackupContent()
        // Example: media unchecked, select chats checked, and every selected thread has 0 messages
        // and 0 calls. The selection is cleared, all history is checked, and the row stays
        // disabled. In every other case the row is enabled only if the manager is ready and there
        // is content.
        if (!binding.cbIncludeMedia.isChecked && binding.rbSelectChats.isChecked &&
            getSelectedThreads().none { thread -> thread.messageCount > 0 || thread.callCount > 0 }
        ) {
            // A new empty LinkedList replaces selectedThreadsInfo, so later reads find no selected
            // threads.
            selectedThreadsInfo = LinkedList()
            binding.rbAllHistory.setChecked(true)
            binding.rbSelectChats.setChecked(false)
        } else {
            enabled = canEnable
        }
        binding.rlSelectedChatsRow.isEnabled = enabled
        binding.rbSelectChats.isEnabled = enabled
    }

    /**
     * Called after the estimates are ready, updating the UI.
     */
    override fun onEstimatesReady(info: BackupEstimates) {
        // The base handler runs first, then a runnable is posted to update the views on the UI
        // thread.
        super.onEstimatesReady(info)
        executeOnUiThread(EstimatesReadyRunnable(0, this, info))
    }

    /**
     * Update the text with the data of the estimates.
     * @param estimates the estimates of the backup.
     */
    fun updateEstimatesText(estimates: BackupEstimates) {
        val sizeText = StringBuilder()

        sizeText.append(
            getString(
                R.string.backup_chats_all_history_details_size,
                SocialInviteUtils.formatFileSize(activity, ThreadSorter.getTotalSize(estimates))
            )
        )
        // Records where the size part ends before the details are appended. colorize is given 0
        // and this length, so only the size part is tinted.
        val sizeTextLength = sizeText.length

        val detailsText = sizeText.append(buildDetailsMessage(ThreadSorter.getThreads(estimates)))
        val context = context
        // When the fragment is detached, the subtitle is left unchanged.
        if (context != null) {
            // Only show these strings in gray if the all history row is disabled
            val colorAttribute = (if (binding.rlAllHistoryRow.isEnabled) {
                R.attr.backupListRowInfoTextColor
            } else null)
                ?: R.attr.backupListRowInfoLabelDisabledColor
            val spannableEstimates = SpannableHelper.colorize(
                detailsText,
                ContextCompat.getColor(context, AttributeResolver.resolveResourceId(colorAttribute)), 0, sizeTextLength
            )
            binding.tvAllHistorySubtitle.text = spannableEstimates
        }
    }

    /**
     * Creates and shows a dialog that lets the user pick where the backup is stored
     *
     * @see .onDialogResult
     */
    @UiThread
    fun showSelectDestinationDialog(passcode: String) {
        val userData = DialogBundle(
            Bundle()
        )
        // Both options carry the same payload, so whichever the user picks, the PASSWORD entry
        // returns to onDialogResult.
        userData.putString("com.ixvano.android.msg.PASSWORD", passcode)
        val localButtonOption = ChoiceBuilder("com.ixvano.android.msg.BACKUP_DESTINATION_LOCAL")
        localButtonOption.payload = userData
        val googleDriveLines =
            AttributeResolver.resolveInteger(R.attr.backupGoogleDriveConfirmationDialogOptionMaxLines)
        localButtonOption.text = R.string.backup_chats_backup_destination_local_with_google_drive.toString()
        localButtonOption.maxLines = googleDriveLines
        val buttons = ArrayList<DialogButton>()
        val options = ArrayList<WmcDialogOption>()
        val title = R.string.backup_chats_choose_backup_destination.toString()
        options.add(localButtonOption.build())
        val builder = DialogConfig(
            "com.ixvano.android.msg.BACKUP_SELECT_DESTINATION", true,
            true,
            false,
            title,
            "",
            false,
            buttons,
            options,
            DialogBundle(Bundle()),
            DialogBundle(Bundle()),
            null,
            null
        )
        val shareOption = ChoiceBuilder("com.ixvano.android.msg.BACKUP_DESTINATION_SHARE")
        shareOption.text = R.string.backup_chats_backup_destination_share.toString()
        shareOption.payload = userData
        // The share option is added to the config after construction, so the dialog offers the
        // local choice and the share choice.
        builder.addOption(shareOption)
        DialogManager.show(this, builder)
    }

    /**
     * Creates and shows a dialog used to warn the user that the current network being used is not a
     * Wi-Fi network.
     *
     * @see .onDialogResult
     */
    @UiThread
    fun showMobileDataDialog(passcode: String) {
        val bundle =
            DialogBundle(Bundle())
        // Only the "use mobile data" button carries the passcode, because only its branch in
        // onDialogResult reads PASSWORD.
        bundle.putString("com.ixvano.android.msg.PASSWORD", passcode)
        val dialogBuilder =
            DialogBuilder("com.ixvano.android.msg.BACKUP_OVER_MOBILE_DATA_CONFIRMATION")
        dialogBuilder.title = R.string.backup_chats_connectivity_validation_title.toString()
        dialogBuilder.message = R.string.backup_chats_connectivity_validation_subtitle.toString()
        // The dialog cannot be cancelled, so it closes only through one of its three buttons.
        dialogBuilder.cancelable = false
        val buttonBuilder =
            DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        buttonBuilder.text = R.string.backup_chats_connectivity_validation_use_mobile_data.toString()
        buttonBuilder.payload = bundle
        dialogBuilder.addButton(buttonBuilder)
        val settingsDialogButton =
            DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
        settingsDialogButton.text = R.string.backup_chats_connectivity_validation_settings.toString()
        dialogBuilder.addButton(settingsDialogButton)
        val cancelDialogButton =
            DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        cancelDialogButton.text = R.string.dialog_cancel.toString()
        dialogBuilder.addButton(cancelDialogButton)
        dialogBuilder.show(this)
    }

    /**
     * Start the backup process
     *
     * @param destination 0 for a local file, 1 for the server, 2 for sharing
     * @param estimates   the estimates to back up with.
     */
    fun startBackup(
        destination: Int,
        passcode: String,
        forceRemove: Boolean = false,
        uri: Uri? = null,
        estimates: BackupEstimates = this.estimates
    ) {
        // The switches are read at call time, not when the dialogs opened. Spam thread names come
        // from the blocked threads in the estimates that were passed in.
        val includeMedia = binding.cbIncludeMedia.isChecked
        val backupSpamInbox = binding.cbIncludeSpamInbox.isChecked
        val spamThreadsIds =
            estimates.threads().filter { thread -> thread.isBlocked }
                .mapTo(ArrayList()) { thread -> thread.name() }
        // The spam names and the spam switch go to collectThreadIds, which may fall back to all
        // threads in the estimates when its base result is empty.
        val selectedThreads =
            collectThreadIds(spamThreadsIds, binding.cbIncludeSpamInbox.isChecked)
        // Recording the destination and passcode here lets the BACKUP_MAX_ON_SERVER retry and
        // BackupListCallback repeat this call.
        backupType = destination
        userDefinedPasscode = passcode
        val requestKey = resolvePackageName()
        // True when the activity's package name differs from resolvePackageName(). For example,
        // "x" against "x.y" gives true, and activity!! throws if the fragment is detached.
        val isDualSimClient =
            !activity!!.packageName!!.contentEquals(resolvePackageName())
        val threadsInfo = getSelectedThreads()
        BackupManager.startBackup(
            estimates,
            destination,
            requestKey,
            forceRemove,
            passcode,
            isDualSimClient,
            uri,
            threadsInfo,
            selectedThreads,
            includeMedia,
            backupSpamInbox
        )
    }

    /**
     * Show confirmation dialog informing that the backup will be stored in google drive
     *
     * @param passcode customized passcode if user decided to set one
     */
    private fun showGoogleDriveConfirmation(passcode: String) {
        // Payload with the passcode, returned with the confirm button
        val bundle =
            DialogBundle(Bundle())
        // The payload rides on the confirm button and returns as PASSWORD together with the
        // checkbox state when the user confirms.
        bundle.putString("com.ixvano.android.msg.PASSWORD", passcode)
        val buttons = ArrayList<DialogButton>()
        val options = ArrayList<WmcDialogOption>()
        val title = R.string.backup_google_drive_confirmation_dialog_title.toString()
        val detail = R.string.backup_google_drive_confirmation_dialog_message.toString()

        //CheckBox builder
        val checkBoxBuilder = DialogOptionsBuilder()
        checkBoxBuilder.text = R.string.backup_google_drive_confirmation_dialog_check_box.toString()
        // The "do not show again" box starts unchecked, so the preference changes only when the
        // user ticks it.
        checkBoxBuilder.checked = false
        val checkBoxOption: CheckBoxOption = checkBoxBuilder.build()

        //Confirm button
        val confirmButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        confirmButton.text = R.string.backup_google_drive_confirmation_dialog_confirm_button.toString()
        confirmButton.payload = bundle
        buttons.add(confirmButton.build())

        DialogManager.show(
            this, DialogConfig(
                "com.ixvano.android.msg.BACKUP_GOOGLE_DRIVE_CONFIRMATION",
                true,
                true,
                false,
                title,
                detail,
                true,
                buttons,
                options,
                DialogBundle(Bundle()),
                DialogBundle(Bundle()),
                null,
                checkBoxOption
            )
        )
    }

    /**
     * Starts the backup again, replacing the oldest one, once the backup list is loaded
     */
    class BackupListCallback(
        val backupChatsFragment: BackupChatsFragment,
        val destination: Int,
        requestIdentifier: String?
    ) : BackupListBase(requestIdentifier!!) {
        /**
         * Start the backup in the specified destination, replacing the oldest backup
         *
         * @param list that has all the available backups
         */
        override fun onBackupsLoaded(list: List<Backup>) {
            // After the base handling, the backup is repeated with the destination given at
            // construction, the fragment's current passcode and forceRemove set to true.
            // requestIdentifier must be non-null at construction, or !! throws.
            super.onBackupsLoaded(list)
            backupChatsFragment.startBackup(
                destination, backupChatsFragment.userDefinedPasscode,
                true // Replace oldest backup
            )
        }
    }

    companion object {
        /**
         * Declared constant whose value is 0.
         */
        val DEFAULT_MODE: Int = 0
    }
}
