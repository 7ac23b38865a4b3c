/*
 * Lists the chat backups found on the server and on the device, lets the user tap one to restore
 * it, and lets the user long-press to select several for deletion or to see a local backup's
 * location. onResume registers the fragment with BackupManager and ConfigUtils and starts a search
 * over both sources; onPause removes those registrations. Search, error, restore and connection
 * callbacks post runnables through runOnUiThread rather than touching views directly. Dialog
 * answers come back through processOnDialogResult, keyed by dialog id and button id. Picked files
 * come back through onActivityResult and are checked in validateBackup. selectedBackups and
 * currentBackup are the shared state across clicks, dialog answers and saved instance state, and
 * binding must be set in onCreateView before any other view work.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.UiThread
import androidx.appcompat.view.ActionMode
import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.backup.entities.Backup
import com.ixvano.android.msg.backup.entities.LocalBackup
import com.ixvano.android.msg.backup.entities.ServerBackup
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.api.backup.RestoreConfig
import com.dortatra.wcl.api.backup.RestoreInfo
import java.util.LinkedList

/**
 * Several of the listener methods below are required by these interfaces but have empty bodies, so
 * those events cause no reaction on this screen.
 */
class BackupListFragment : ActivityContextHolder(),
                           ConfigUtils.LifecycleListener,
                           ActionModeCallback,
                           BackupSearchCallback,
                           ContactUpdateListener,
                           BackupListAdapter.ViewHolder.BackupListActionHandler,
                           BackupRestoreListener {

    init {
        // logTag is used as the tag in log calls and as the prefix of the background task name in
        // validateBackup.
        logTag = "BackupListFragment"
    }

    /**
     * Backup sources searched by this screen: server and local backups
     */
    private val sourceTypes = listOf(
        Backup.TYPE_SERVER,
        Backup.TYPE_LOCAL
    )
    /**
     * Each select or deselect replaces this list with a new one, because `+` and `-` on a
     * read-only List build new lists. When it becomes empty during a click, action mode is closed.
     * It is written to the saved state and read back from it.
     */
    internal var selectedBackups: List<Backup> = LinkedList()
    /**
     * Set only when a local or server backup is tapped outside action mode. The positive branch of
     * the max-on-server dialog casts it to ServerBackup to restart the restore. It survives
     * recreation through the saved state.
     */
    var currentBackup: Backup? = null
    /**
     * Assigned in onCreateView. Any method that reads it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ListLayoutBinding

    /**
     * The adapter uses this to draw the selected state. Matching relies on Backup equality, so a
     * backup restored from saved state must compare equal to the one in the adapter.
     */
    override fun isSelected(backup: Backup): Boolean =
            selectedBackups.contains(backup)

    /**
     * The finished flag is not read here. Only the set of sources reported matters. For example,
     * sources [TYPE_LOCAL] has size 1 against 2 and is ignored, while [TYPE_LOCAL, TYPE_SERVER] in
     * any order passes. In that case the UI work is posted.
     */
    override fun onBackupSearchFinished(finished: Boolean,
                                        sources: List<Int>,
                                        backupList: List<Backup>,
                                        errorList: List<Pair<Int, String>>) {
        Logger.debug(
            "BackupManager",
            "onBackupSearchFinished",
            "backupsCount=${backupList.size}, sources=$sources"
        )

        // If search not complete yet for all sources then do nothing
        if (sourceTypes.size == sources.size && sourceTypes.containsAll(sources)) {
            // Neither backupList nor errorList is handed to the runnable. Only the fragment
            // reference is passed.
            runOnUiThread(SearchFinishedRunnable(this, 0))
        }
    }

    override fun onLocalBackupFailed(error: Int,
                                     spaceAvailable: Int,
                                     threadTitle: String,
                                     spaceUsed: Long,
                                     selectedSpace: Long) {
        // Method not implemented
    }

    /**
     * The failing backup, the trigger and the error code are all dropped. Only the fragment is
     * passed to the posted runnable.
     */
    override fun onBackupError(backup: Backup,
                               triggeredBy: String,
                               code: Pair<Int, String>) {
        runOnUiThread(BackupErrorRunnable(this, 0))
    }

    override fun onProgress(archive: String,
                            totalItems: Long,
                            totalItemsRestored: Long) {
        // Method not implemented
    }

    override fun onRestoreInfo(backup: Backup,
                               info: RestoreInfo) {
        // Method not implemented
    }

    override fun onRestoreCompleted(backup: Backup?,
                                    triggeredBy: String,
                                    code: Pair<*, *>) {
        // The cast narrows the Pair's type arguments. Because of generic erasure, it does not
        // check at run time that the elements really are an Int and a String.
        runOnUiThread(RestoreCompletedRunnable(0, code as Pair<Int, String>, this))
    }

    override fun onRestoreCancelled() {
        // Method not implemented
    }

    override fun onConnectionChanged(connected: Boolean,
                                     isWifiConnection: Boolean) {
        // Only a transition to connected posts work. A loss of connection is ignored.
        if (connected) {
            runOnUiThread(ConnectionChangedRunnable(this, 0))
        }
    }

    /**
     * Has two modes. In action mode a tap toggles the backup's selection. Otherwise the tap starts
     * the flow for the backup's type.
     */
    override fun onBackupListClick(selectedBackup: Backup, position: Int) {

        // Check if should select/deselect the backup
        if (binding.emptyState.toolbar.isInActionMode()) {
            // Example: with [A] selected, tapping A gives [] and action mode ends. Tapping B
            // instead gives [A, B] and the title shows the count 2. `-` removes only the first
            // matching element.
            selectedBackups = when (selectedBackups.contains(selectedBackup)) {
                true -> selectedBackups - selectedBackup // Deselect backup
                false -> selectedBackups + selectedBackup // Select backup
            }
            (binding.list.adapter as BackupListAdapter).refreshItem(position)

            // Check if there is no backup selected
            if (selectedBackups.isEmpty()) {
                // No backup is selected so exit action mode
                exitActionMode()
                // The return skips updateActionModeTitle, since the action mode bar has already
                // been closed.
                return
            }
            updateActionModeTitle()
            return
        }

        // Check which action should be performed based on the backup type
        when (selectedBackup.getType()) {
            // Type 0 is handled as a LocalBackup. The cast lets later lines call getUri.
            // currentBackup is stored before validation starts, even if validation later rejects
            // the file.
            0 -> {
                selectedBackup as LocalBackup
                // Store selected backup
                currentBackup = selectedBackup
                // Check local backup validity
                validateBackup(selectedBackup.getUri())
            }

            1 -> {
                // Check download inProgress
                if (BackupManager.isDownloadInProgress()) {
                    showDownloadInProgressDialog()
                    return
                }
                selectedBackup as ServerBackup
                // Store selected backup
                currentBackup = selectedBackup
                // Check network status
                when {
                    // The checks run in order: no network first, then mobile data, and only on
                    // another connection type does the restore start at once. The dialog id passed
                    // here matches a branch in processOnDialogResult that can open the settings.
                    !ConfigUtils.isNetworkConnected() ->
                        BackupUtils.showNoConnectionDialog(this, "com.ixvano.android.msg.BACKUP_DOWNLOAD_NO_CONNECTION")
                    // The mobile-data dialog receives the backup itself. Its result branch reads
                    // the backup back from the dialog data under the BACKUP key instead of using
                    // currentBackup.
                    ConfigUtils.isMobileDataConnection() ->
                        BackupUtils.showMobileDataDialog(this, selectedBackup)
                    else ->
                        restoreServerBackup(selectedBackup)
                }
            }

            // Type 2 only shows a toast. A type other than 0, 1 or 2 does nothing.
            2 -> {
                ToastHelper.show("Share backups are not available to be clicked")
            }
        }
    }

    override fun onBackupListLongClick(selectedBackup: Backup, position: Int) {
        // Action mode is started before the click is forwarded. That way onBackupListClick sees
        // isInActionMode and toggles the selection instead of opening a restore. Long-pressing an
        // already selected backup therefore deselects it.
        showActionMode()
        updateDeleteMenuItem()
        onBackupListClick(selectedBackup, position)
    }

    override fun onTransferProgress(threadTitle: String, current: Long, total: Long) {
        // Method not implemented
    }

    /**
     * Neither the trigger nor the started flag is read. The runnable is posted in both cases.
     */
    override fun onBackupRestoreStarted(triggeredBy: String, started: Boolean) {
        runOnUiThread(RestoreStartedRunnable(this, 0))
    }

    /**
     * Shows local backup file picker in order to let the user select the file
     */
    fun pickBackupFile() {
        // Uses request code 27, which onActivityResult matches to send the picked uri into
        // validateBackup.
        val intent = Intent()
            .setAction(Intent.ACTION_OPEN_DOCUMENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
        // When ChatUtils.isAtLeastApi(35) holds, both MIME types are offered through
        // EXTRA_MIME_TYPES. Otherwise only octet-stream files are shown.
        if (ChatUtils.isAtLeastApi(35)) {
            val mimeTypes = arrayOf("application/octet-stream", "application/vnd.mobius.mbk")
            intent.type = "application/octet-stream, application/vnd.mobius.mbk"
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        } else {
            intent.type = "application/octet-stream"
        }
        // The chooser is created with a null title. The result still arrives under the inner
        // request code 27.
        startActivityForResult(
            Intent.createChooser(intent, null),
            27
        )
    }

    /**
     * Validates the local [backup] to be restored. This will check if it's a valid backup file
     * and if the file can be restored.
     * An error dialog will be displayed if the file extension is not valid.
     */
    fun validateBackup(backup: Uri) {
        // All steps run inside the background task, in this order: context check, extension check,
        // loading dialog, file descriptor, then the API validity check. The outcome reaches
        // BackupCheckCallback either directly (when the descriptor cannot be opened) or through
        // RestoreFileCallback from restoreCheck.
        BackgroundTasks.execute(
            "$logTag.validateBackup",
            6
        ) {
            // Get context
            val context = context
            // The fragment may have been detached before the task ran. In that case the check is
            // dropped with only a log line, and no dialog is shown.
            if (context == null) {
                Logger.error(
                    logTag,
                    "validateBackup.doInBackground",
                    "Discarding validation for $backup | context no longer valid"
                )
                return@execute
            }

            // Validate backup name
            val backupFileName = BackupHandlers.getFileName(context, backup)
            // The file is first judged by the extension of its display name alone. Its contents
            // are only examined later by restoreCheck.
            val fileExtension = FileHelper.getExtension(backupFileName)
            if (!BackupUtils.isValidBackupExtension(fileExtension)) {
                Logger.debug(
                    logTag,
                    "validateBackup.doInBackground",
                    "$backup is not a valid backup | fileName=$backupFileName" +
                            " | extension=$fileExtension | show error dialog"
                )
                // Returns before the loading dialog is shown, so no loading dialog is left open on
                // this path.
                showInvalidFileDialog()
                return@execute
            }

            // Show loading dialog
            val loadingBuilder = LoadingViewBuilder()
            loadingBuilder.message = com.ixvano.android.msg.R.string.loading.toString()
            val loadingView = loadingBuilder.build()
            // Shown before the file descriptor is opened, so it is already visible on both the
            // null-descriptor path and the restoreCheck path.
            DialogManager.showDialog(
                this@BackupListFragment,
                DialogParams(
                    "com.ixvano.android.msg.BACKUP_VALIDITY_LOADING",
                    true,
                    false,
                    false,
                    "",
                    "",
                    false,
                    ArrayList<DialogButton>(),
                    ArrayList<DialogItem>(),
                    BundleWrapper(Bundle()),
                    BundleWrapper(Bundle()),
                    null,
                    loadingView
                )
            )

            // Validate backup
            val backupCheckCallback = BackupCheckCallback(this, backup)
            // Get readable file descriptor
            val fileDescriptor: ParcelFileDescriptor? = ContentResolverUtils.openFileDescriptor(
                backup,
                "r"
            )
            // If the uri cannot be opened for reading, the failure goes through the same
            // onRestoreCheck callback as an API result, with false as the validity.
            if (fileDescriptor == null) {
                Logger.error(
                    "BackupManager",
                    "checkBackupValidity",
                    "Failed to obtain file descriptor. uri=$backup"
                )
                backupCheckCallback.onRestoreCheck(1, false)
                return@execute
            }

            // Create restore config
            val restoreConfig = RestoreConfig().apply {
                // The config carries the raw integer fd and the display name. The
                // ParcelFileDescriptor itself is handed to RestoreFileCallback together with the
                // check callback.
                setBackupFileFd(fileDescriptor.fd)
                setPathBackupFile(backupFileName)
            }
            // Check backup validity
            BackupManager.getBackupApi().restoreCheck(
                RestoreFileCallback(
                    fileDescriptor,
                    backupCheckCallback
                ), restoreConfig
            )
        }
    }

    fun updateDeleteMenuItem() {
        // The delete action is enabled only while no backup download is in progress. It is
        // refreshed on resume and on each long-press.
        binding.emptyState.toolbar.setActionModeMenuItemEnabled(
            com.ixvano.android.msg.R.id.action_delete,
            !BackupManager.isDownloadInProgress())
    }

    /**
     * Opens the backup stored at the [uri] giving access to decrypt it with the given [passcode]
     */
    fun openBackup(uri: Uri, passcode: String) {
        // The `!!` throws if the fragment is no longer attached when this runs.
        val context = context!!
        // Grant permission
        try {
            // A failure to keep persistent read access is only logged. The backup screen is opened
            // anyway with the uri as given.
            context.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } catch (e: Exception) {
            Logger.error(
                "ContentResolverUtils",
                "safeTakePersistablePermission",
                "Failed to take persistable permission. uri=$uri | flags=1 | message=${e.message}")
        }
        // Open backup screen
        val openBackupIntent = IntentFactoryProvider.getInstance().createOpenBackupIntent(context, uri, passcode)
        startActivity(openBackupIntent)
    }

    /**
     * Restores a [serverBackup] from the server
     */
    fun restoreServerBackup(serverBackup: ServerBackup) {
        // The instance form and the companion form build the same restore config, with the same
        // arguments to BackupManager.restore.
        val restoreConfig = BackupUtils.createRestoreConfig(
            31,
            false
        )
        BackupManager.restore(serverBackup, restoreConfig, false, 0)
    }

    /**
     * Dispatches first on the dialog id, then on the button id. It returns true when the answer
     * was handled here. Any unknown id, and any button not handled for a known id, goes to the
     * superclass.
     */
    override fun processOnDialogResult(id: String,
                                       actionId: String,
                                       data: BundleWrapper): Boolean {
        when (id) {
            // Open the settings after the user accepts the no connection warning
            "com.ixvano.android.msg.BACKUP_DOWNLOAD_NO_CONNECTION",
            "com.ixvano.android.msg.BACKUP_DOWNLOAD_NO_CONNECTION_ONGOING" -> {
                // Both no-connection ids share this handling. Only the positive button opens the
                // system settings.
                if (actionId != "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE") {
                    return super.processOnDialogResult(id, actionId, data)
                }

                val settingsIntent = IntentFactoryProvider.getInstance().createSettingsIntent()
                // When no activity can handle the settings intent, the failure is logged and a
                // short toast is shown. The answer still counts as handled.
                if (!IntentUtils.safeStartActivity(requireContext(), settingsIntent)) {
                    Logger.error(
                        logTag,
                        "processOnDialogResult",
                        "No application to handle intent. $settingsIntent")
                    Toast.makeText(
                        context,
                        com.ixvano.android.msg.R.string.action_cant_be_started,
                        Toast.LENGTH_SHORT).show()
                }
                return true
            }

            // Handle confirm ok button, delete backups
            "com.ixvano.android.msg.BACKUP_DELETE_CONFIRMATION" -> {
                // Only the destructive button deletes. The cancel button goes to the superclass.
                if (actionId != "com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE") {
                    return super.processOnDialogResult(id, actionId, data)
                }

                // The selection is handed to deleteBackups before action mode is ended, because
                // onDestroyActionMode replaces selectedBackups with an empty list.
                BackupManager.deleteBackups(selectedBackups, null)
                exitActionMode()
                updateEmptyState()
                return true
            }

            "com.ixvano.android.msg.BACKUP_LOCATION" ->
                // Close action mode after closing the dialog
                exitActionMode().also { return true }

            // Start system file picker after user accepts warning
            "com.ixvano.android.msg.BACKUP_RESTORE_GOOGLE_DRIVE_CONFIRMATION" -> {
                if (actionId != "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE") {
                    return super.processOnDialogResult(id, actionId, data)
                }

                // If the checkbox is ticked, the confirmation preference is switched off. Either
                // way, the positive answer opens the file picker.
                val dontShowAgain = data.getValue("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean
                if (dontShowAgain) {
                    PreferenceStore
                        .getInstance(true)
                        .putBoolean(
                        "preferences_should_display_restore_google_drive_confirmation",
                        false)
                }
                pickBackupFile()
                return true
            }

            // Handle max number of backups stored on server
            "com.ixvano.android.msg.BACKUP_MAX_ON_SERVER" -> {
                // Both buttons store the ask-again preference. Negative with the box ticked stores
                // 1, positive with the box ticked stores 0, and an unticked box stores -1 for
                // either button. Only the positive button goes on to restore currentBackup.
                when (actionId) {
                    "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" -> {
                        when (data.getValue("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean) {
                            true ->
                                PreferenceStore
                                    .getInstance(true)
                                    .putInt(
                                    "preferences_backup_max_on_server_not_ask_again",
                                    1)

                            false ->
                                PreferenceStore
                                    .getInstance(true)
                                    .putInt(
                                    "preferences_backup_max_on_server_not_ask_again",
                                    -1)
                        }
                        return true
                    }

                    "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" -> {
                        when (data.getValue("com.witsoftware.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED") as Boolean) {
                            true ->
                                PreferenceStore
                                    .getInstance(true)
                                    .putInt(
                                    "preferences_backup_max_on_server_not_ask_again",
                                    0)

                            false ->
                                PreferenceStore
                                    .getInstance(true)
                                    .putInt(
                                    "preferences_backup_max_on_server_not_ask_again",
                                    -1)
                        }

                        // Restore server backup after ignoring max number of backup stored on server
                        restoreServerBackup(currentBackup as ServerBackup)
                        // The restore started above uses currentBackup, which was set when the
                        // server backup was tapped and survives recreation through the saved
                        // state.
                        return true
                    }
                    else ->
                        return super.processOnDialogResult(id, actionId, data)
                }
            }

            "com.ixvano.android.msg.BACKUP_RESTORE_SERVER_MOBILE_DATA" -> {
                // NEGATIVE starts the restore even on mobile data, NEUTRAL opens the settings, and
                // any other button goes to the superclass.
                when (actionId) {
                    /* Restore backup with the mobile data enabled */
                    "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" -> {
                        // The backup comes from the dialog's own data, so this branch does not
                        // depend on currentBackup.
                        val backupObj = data.getParcelable("com.ixvano.android.msg.BACKUP") as ServerBackup
                        restoreServerBackup(backupObj)
                        // Calls the same restoreServerBackup as a direct tap on Wi-Fi, so the
                        // restore config matches.
                        return true
                    }

                    /* Open the settings screen */
                    "com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL" -> {
                        val settingsIntent = IntentFactoryProvider.getInstance().createSettingsIntent()
                        if (!IntentUtils.safeStartActivity(requireContext(), settingsIntent)) {
                            Logger.error(
                                logTag,
                                "processOnDialogResult",
                                "No application to handle intent. $settingsIntent")
                            Toast.makeText(
                                context,
                                com.ixvano.android.msg.R.string.action_cant_be_started,
                                Toast.LENGTH_SHORT).show()
                        }
                        // Handled even when the settings activity could not be started. That
                        // failure only produces a log line and a toast.
                        return true
                    }

                    else ->
                        return super.processOnDialogResult(id, actionId, data)
                }
            }

            else ->
                return super.processOnDialogResult(id, actionId, data)
        }
    }

    /**
     * Registers with four sources, then starts the search, then refreshes the delete item. The
     * contains check keeps the fragment from being added twice to restoreListeners, which is
     * replaced with a new collection rather than changed in place.
     */
    override fun onResume() {
        super.onResume()

        // Add backup restore listener
        if (!BackupManager.restoreListeners.contains(element = this)) {
            BackupManager.restoreListeners =
                    BackupManager.restoreListeners + this
        }

        // Add backup callback listener
        BackupManager.addBackupCallback(this)

        ConfigUtils.addListener(this)

        BackupManager.addStatusListener(this)

        // Start searching for all backup types
        if (!BackupManager.isSearching) {
            // A search already running is not restarted. Its results can still reach
            // onBackupSearchFinished through the callback registered above.
            BackupManager.searchBackups(sourceTypes, false)
        }

        // Re-evaluated on each resume, since a download may have started or ended while the screen
        // was paused.
        updateDeleteMenuItem()
    }

    /**
     * Mirrors onResume, so no callbacks reach the fragment while it is paused. Removal happens
     * before super.onPause.
     */
    override fun onPause() {
        // Remove backup restore listener
        if (BackupManager.restoreListeners.contains(element = this)) {
            BackupManager.restoreListeners =
                    BackupManager.restoreListeners - (this as BackupRestoreListener)
        }

        // Remove backup callback listener
        BackupManager.removeBackupCallback(this)

        ConfigUtils.removeListener(this)

        BackupManager.removeStatusListener(this)

        super.onPause()
    }

    /**
     * Updates recycler view empty state when the backups list changes
     */
    internal fun updateEmptyState() {
        // A missing adapter and an empty adapter are treated alike. The "no backups found" text
        // and image replace the list. The else branch hides the whole empty layout and does not
        // change emptyStateImage.
        if (binding.list.adapter == null || binding.list.adapter?.itemCount == 0) {
            binding.header.emptyStateText.text = getString(
                com.ixvano.android.msg.R.string.backup_list_no_backups_found)
            binding.header.emptyStateImage.visibility = View.VISIBLE
            binding.header.emptyStateLayout.visibility = View.VISIBLE
            binding.list.visibility = View.GONE
        } else {
            binding.list.visibility = View.VISIBLE
            binding.header.emptyStateLayout.visibility = View.GONE
        }
    }

    /**
     * Reloads the adapter with the backups currently known by [BackupManager]
     */
    fun updateAdapter() {
        // The LinkedList constructor copies BackupManager.backups, so the adapter gets its own
        // list rather than the manager's collection.
        val data: LinkedList<Backup> = LinkedList(BackupManager.backups)
        val adapter = binding.list.adapter as BackupListAdapter
        adapter.backups = data
        adapter.refreshAll()
        Logger.debug(
            logTag,
            "updateAdapter",
            "Adapter updated! ItemsCount=${adapter.backups.size}")
    }

    /**
     * Handles the action mode menu items
     */
    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        // Info always uses the first selected backup and only acts on a local one.
        // updateActionModeTitle shows this item only when exactly one local backup is selected.
        // Delete asks for confirmation, and the deletion itself happens in processOnDialogResult.
        when (item.itemId) {
            // Show dialog explaining the selected backup details
            com.ixvano.android.msg.R.id.action_info -> {
                with(selectedBackups[0]) {
                    if (getType() == Backup.TYPE_LOCAL) {
                        val buttons = ArrayList<DialogButton>()
                        val okButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
                        okButton.text = com.ixvano.android.msg.R.string.dialog_ok.toString()
                        buttons.add(okButton.build())
                        DialogManager.showDialog(
                            this@BackupListFragment,
                            DialogParams(
                                "com.ixvano.android.msg.BACKUP_LOCATION",
                                true,
                                true,
                                false,
                                com.ixvano.android.msg.R.string.backup_chats_info_path_title.toString(),
                                (this as LocalBackup).getUri().path.toString(),
                                false,
                                buttons,
                                ArrayList<DialogItem>(),
                                BundleWrapper(Bundle()),
                                BundleWrapper(Bundle()),
                                null,
                                null
                            )
                        )
                    }
                }
            }
            // Show dialog confirming the backups deletion
            com.ixvano.android.msg.R.id.action_delete -> {
                // Chooses the message by count. With 1 selected, the single-backup text is kept.
                // With 0, 2, 3 or more, backups becomes null, so the `?:` below falls back to the
                // multiple-backups text.
                var backups: String? =
                    getString(com.ixvano.android.msg.R.string.backup_list_delete_backups_message)
                if (selectedBackups.size != 1) {
                    backups = null
                }
                val singleOrPlurallyBackups = backups ?: getString(com.ixvano.android.msg.R.string.backup_list_delete_backups_message_multiple)
                val buttons = ArrayList<DialogButton>()
                val cancelButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
                cancelButton.text = com.ixvano.android.msg.R.string.dialog_cancel.toString()
                buttons.add(cancelButton.build())
                val deleteButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE")
                deleteButton.text = com.ixvano.android.msg.R.string.dialog_delete.toString()
                buttons.add(deleteButton.build())
                DialogManager.showDialog(
                        this,
                        DialogParams(
                            "com.ixvano.android.msg.BACKUP_DELETE_CONFIRMATION",
                            true,
                            true,
                            false,
                            com.ixvano.android.msg.R.string.backup_list_delete_backups_title.toString(),
                            singleOrPlurallyBackups,
                            false,
                            buttons,
                            ArrayList<DialogItem>(),
                            BundleWrapper(Bundle()),
                            BundleWrapper(Bundle()),
                            null,
                            null
                        )
                )
            }
        }
        // The result is false for every item, handled or not.
        return false
    }

    /**
     * Clears the selection after exiting action mode
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        //Deselect items after exiting Action mode
        val previousSelection = selectedBackups
        // The empty list is set before refreshing, so each refreshed row is drawn as unselected.
        // For a backup no longer in the adapter, indexOf gives -1.
        selectedBackups = LinkedList()
        val adapter = binding.list.adapter as BackupListAdapter
        for (selectedBack in previousSelection) {
            adapter.refreshItem(
                adapter.backups.indexOf(
                    selectedBack
                )
            )
        }
    }

    /**
     * Updates action mode bar content based on the current [selectedBackups]
     */
    fun updateActionModeTitle() {
        // The title shows the selection count, for example "2" after two taps. The info item is
        // visible only when exactly one backup of type 0 is selected, so selecting a second backup
        // hides it again.
        with(binding.emptyState) {
            toolbar.setActionModeTitle(
                getString(com.ixvano.android.msg.R.string.selected_items, selectedBackups.size))

            // Only show backup info command we have only one backup selected and that backups is
            // a local type
            val actionInfo =
                toolbar.findActionModeItem(com.ixvano.android.msg.R.id.action_info)
            actionInfo?.isVisible = selectedBackups.size == 1 && selectedBackups[0].getType() == 0
        }
    }

    /**
     * Shows action mode bar
     */
    fun showActionMode() {
        // The guard keeps a long-press during action mode from starting a second action mode.
        with(binding.emptyState.toolbar) {
            if (!isInActionMode()) {
                beginActionMode(activity,
                    this@BackupListFragment,
                    com.ixvano.android.msg.R.menu.action_mode_backup_restore)
            }
        }
    }

    /**
     * Exits action mode
     */
    fun exitActionMode() {
        // Change toolbar action mode
        with(binding.emptyState.toolbar) {
            // After action mode ends, the normal screen title is set again.
            endActionMode()
            setTitle(getString(com.ixvano.android.msg.R.string.backup_list_select_backup_title))
        }
    }

    /**
     * Handles the results of the screens started from this fragment
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 74 returns from the backup screen with a uri and a passcode. Request code
        // 27 returns from the file picker. Any other code is logged as an IllegalStateException
        // and otherwise ignored.
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            74 -> {
                // Both extras are required through `!!`. A result that is not RESULT_OK, or that
                // has no data, closes the hosting activity.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Open backup screen
                    openBackup(data.getParcelableExtra<Uri>("com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_URI")!!,
                        data.getStringExtra("com.ixvano.android.msg.intent.extra.EXTRA_BACKUP_PASSCODE")!!)
                } else {
                    activity?.finish()
                }
                return
            }

            27 -> {
                // A cancelled pick does nothing. Only an OK result with a uri reaches
                // validateBackup.
                if (resultCode == Activity.RESULT_OK) {
                    if (data?.data == null) {
                        Logger.error(
                            logTag,
                            "handlePickLocalBackupResult",
                            "Failed to obtain uri")
                        return
                    }
                    validateBackup(data.data!!)
                }
            }

            else ->
                Logger.logException(
                    IllegalStateException(
                        "Invalid request code: $requestCode"))
        }
    }

    /**
     * Inflates the fragment layout
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated without a parent, and binding is attached to that root view. All
        // later view access goes through binding.
        val view =  inflater.inflate(com.ixvano.android.msg.R.layout.backup_list_fragment, null, false)
        binding = ListLayoutBinding.bind(view)
        return view
    }

    @UiThread
    fun showInvalidFileDialog() {
        // validateBackup calls this from inside its background task when the file extension is
        // rejected. Its dialog id has no branch in processOnDialogResult, so the answer goes to
        // the superclass.
        val buttons = ArrayList<DialogButton>()
        val dismissButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
        dismissButton.text = com.ixvano.android.msg.R.string.dialog_dismiss.toString()
        buttons.add(dismissButton.build())
        DialogManager.showDialog(
            this,
            DialogParams(
                "com.ixvano.android.msg.BACKUP_INVALID_FILE",
                true,
                true,
                false,
                com.ixvano.android.msg.R.string.invalid_backup_dialog_title.toString(),
                com.ixvano.android.msg.R.string.invalid_backup_dialog_message.toString(),
                false,
                buttons,
                ArrayList<DialogItem>(),
                BundleWrapper(Bundle()),
                BundleWrapper(Bundle()),
                null,
                null
            ))
    }

    /** Same as [showInvalidFileDialog]: the picked backup cannot be restored. */
    @UiThread
    fun showInvalidBackupDialog() = showInvalidFileDialog()

    /** Same as [showDownloadInProgressDialog]: a backup transfer runs, so no restore can start. */
    @UiThread
    fun showTransferOngoingDialog() = showDownloadInProgressDialog()

    /** Same as [openBackup]: opens the restore screen of the backup at [uri]. */
    fun openRestoreScreen(uri: Uri, passcode: String) = openBackup(uri, passcode)

    /**
     * Shown when a server backup is tapped while a download is running. It has a single dismiss
     * button, and its id is left to the superclass in processOnDialogResult.
     */
    @UiThread
    fun showDownloadInProgressDialog() {
        val buttons = ArrayList<DialogButton>()
        val dismissButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEUTRAL")
        dismissButton.text = com.ixvano.android.msg.R.string.dialog_dismiss.toString()
        buttons.add(dismissButton.build())
        DialogManager.showDialog(
            this,
            DialogParams(
                "com.ixvano.android.msg.BACKUP_DOWNLOAD_IN_PROGRESS",
                true,
                true,
                false,
                com.ixvano.android.msg.R.string.dialog_title_warning.toString(),
                com.ixvano.android.msg.R.string.restore_data_downloading_in_progress_warning.toString(),
                false,
                buttons,
                ArrayList<DialogItem>(),
                BundleWrapper(Bundle()),
                BundleWrapper(Bundle()),
                null,
                null
            )
        )
    }

    /**
     * On a first start, the list stays hidden behind a "searching" message with an empty adapter
     * until results arrive. On recreation, the selection and currentBackup are read back, and the
     * adapter is filled from BackupManager.backups straight away.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Change toolbar title
        with(binding.emptyState) {
            toolbar.setTitle(getString(com.ixvano.android.msg.R.string.backup_list_select_backup_title))
            // Both branches below also set the same container click handler, so it is installed
            // whether or not state was saved.
            toolbar.setMenu(0, ToolbarMenuListener(this@BackupListFragment, 0))
        }

        when {
            // Show list with loading state
            savedInstanceState == null -> {
                binding.list.setHasFixedSize(true)
                binding.list.visibility = View.GONE

                with(binding.header) {
                    // Show initial state loading
                    emptyStateText.text = getString(
                        com.ixvano.android.msg.R.string.backup_list_searching_backups)
                    // Update loading visibility
                    emptyStateImage.visibility = View.GONE
                    emptyStateLayout.visibility = View.VISIBLE
                }

                binding.list.adapter = BackupListAdapter(LinkedList<Backup>(), this@BackupListFragment)
                binding.container.setOnClickListener(
                    ClickHandler(this@BackupListFragment, 0))
            }

            // Restore adapter based on available results
            else -> {
                // The `!!` relies on onSaveInstanceState always writing this key, even when the
                // list is empty.
                selectedBackups = savedInstanceState.getParcelableArrayList<Backup>(
                        KEY_BACKUP_SELECTED_ARGS_THREADS)!!
                currentBackup = savedInstanceState.getParcelable(KEY_CURRENT_BACKUP)
                binding.list.adapter = BackupListAdapter(
                        LinkedList(BackupManager.backups),
                        this@BackupListFragment)
                binding.container.setOnClickListener(
                    ClickHandler(this@BackupListFragment, 0))

                // Restore action mode with item selected
                if (selectedBackups.isNotEmpty()) {
                    // Example: two backups were selected before recreation, but BackupManager now
                    // holds none. The adapter has 0 items, so the stale selection is dropped
                    // instead of reopening action mode.
                    if (binding.list.adapter!!.itemCount == 0) {
                        // At this point all backups have been deleted
                        selectedBackups = LinkedList()
                    } else {
                        showActionMode()
                        updateActionModeTitle()
                    }
                }

                // Runs whatever the selection was, so a restored empty list shows the "no backups
                // found" state.
                updateEmptyState()
            }
        }
    }

    /**
     * Saves the current state of the fragment
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // Store screen state
        outState.apply {
            // putParcelableArrayList needs an ArrayList, so the selection is copied into one
            // whatever list type it currently has.
            putParcelableArrayList(
                KEY_BACKUP_SELECTED_ARGS_THREADS,
                ArrayList(selectedBackups))
            // A null currentBackup is stored as null and reads back as null in onActivityCreated.
            putParcelable(KEY_CURRENT_BACKUP, currentBackup)
        }

        super.onSaveInstanceState(outState)
    }

    companion object {
        /** Restores [serverBackup] from the server (the same as the instance form). */
        fun restoreServerBackup(serverBackup: ServerBackup) {
            BackupManager.restore(serverBackup, BackupUtils.createRestoreConfig(31, false), false, 0)
        }

        /**
         * Bundle keys shared by onSaveInstanceState and onActivityCreated. Changing either key
         * breaks restoring the state saved under the old key.
         */
        private const val KEY_BACKUP_SELECTED_ARGS_THREADS = "BUNDLE_KEY_BACKUP_SELECTED_ARGS_THREADS"
        private const val KEY_CURRENT_BACKUP = "BUNDLE_KEY_CURRENT_BACKUP"
    }
}
