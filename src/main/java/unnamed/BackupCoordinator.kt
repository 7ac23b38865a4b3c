package unnamed

import android.text.TextUtils
import com.ixvano.android.msg.backup.entities.Backup
import com.ixvano.android.msg.backup.entities.LocalBackup
import com.ixvano.android.msg.backup.entities.ServerBackup

/**
 * Backup Coordinator.
 * Facade over the backup handlers for searching, downloading and uploading backups.
 */
class BackupCoordinator {
    /**
     * Backup search type, passed on to the callback together with the search results.
     */
    var isLocalSearch = false

    /**
     * Represents the number of search operations which have completed so far.
     */
    var completedSearchCount: Int = 0

    /**
     * Receives the search results once all search operations have completed.
     */
    var callback: BackupSearchCallback? = null

    /**
     * Constant string to identify logs for this class.
     */
    val logTag = "BackupFacade"

    /**
     * Lock object, used for synchronizing control variables.
     */
    val lock = Any()

    /**
     * List of backup handlers.
     */
    val backupHandlers: ArrayList<BackupHandler>

    /**
     *  List of result codes returned by backup handlers.
     */
    val resultCodes = ArrayList<Pair<Int, String>>()

    /**
     * List of search types. The search is complete once this many search operations have finished.
     */
    var searchTypes: List<Int> = emptyList()

    init {
        backupHandlers = arrayListOf(LocalBackupHandler(),
                if (FeatureFlags.isServerBackupEnabled()) BackupServerManager(BackupApiClient()) else NoOpCallback())
    }


    fun download(serverBackup: Backup, callback: BackupDownloadCallback) {
        when (serverBackup.getType()) {
            // Types 0 and 2 are served by the local handler, type 1 by the server manager.
            0, 2 -> {
                backupHandlers.filterIsInstance<LocalBackupHandler>()[0].run {
                    // Local backups need no download, the backup is handed back as is.
                    callback.onDownloadCompleted(listOf(serverBackup))
                }
            }
            1 -> {
                // Throws if server backup is disabled, because no server manager is then in the
                // list.
                backupHandlers.filterIsInstance<BackupServerManager>()[0].run {
                    val actionName: String = "download_action"
                    // The cast assumes every type 1 backup is a server backup; anything else
                    // throws.
                    val backupName: String = (serverBackup as ServerBackup).getBackupName()
                    val backupPasscode: String = serverBackup.getPasscode()

                    val backupTransferData = BackupTransferData(actionName, backupName, backupPasscode)
                    val rawOngoingTransferData = PreferenceStore.getInstance(true).getString("preferences_ongoing_download_data", "")

                    val ongoingTransferData = if (TextUtils.isEmpty(rawOngoingTransferData))
                        BackupTransferData()
                    else
                        JsonConverter().fromJson(BackupTransferData::class.java, rawOngoingTransferData)

                    // An already recorded download is kept, so the preference always describes the
                    // first ongoing download, not this one.
                    if (ongoingTransferData.getActionName() == "") {
                        val serializedBackupTransferData = JsonConverter().toJson(backupTransferData)

                        PreferenceStore.getInstance(true).putString("preferences_ongoing_download_data", serializedBackupTransferData)
                    }

                    // The transfer runs off the caller's thread; the callback is invoked from the
                    // executor.
                    executor.execute(MultiTaskRunnable5(1, this, callback, serverBackup, backupTransferData))
                }

            }
        }

    }

    fun upload(backup: LocalBackup, uploadType: Int, callback: BackupUploadCallback) {
        when (uploadType) {
            0, 2 -> {
                backupHandlers.filterIsInstance<LocalBackupHandler>()[0].run {
                    // Local backups need no upload, the backup is handed back as is.
                    callback.onBackupListReceived(listOf(backup))
                }
            }
            1 -> {
                // Same as download: throws when no server manager was registered.
                backupHandlers.filterIsInstance<BackupServerManager>()[0].run {
                    val backupLocation: String = backup.getLocation().toString()
                    val backupPasscode = backup.getPasscode()

                    val backupTransferData = BackupTransferData("upload_action", backupLocation, backupPasscode)
                    val serializedBackupTransferData = JsonConverter().toJson(backupTransferData)

                    // Unlike downloads, an ongoing upload record is always overwritten by the
                    // latest upload.
                    PreferenceStore.getInstance(true).putString("preferences_ongoing_upload_data", serializedBackupTransferData)

                    executor.execute(IndexedTaskRunnable(this, callback, 5, backup))
                }
            }

        }
    }

    /**
     * The found list is shared across all coordinators and never cleared here, so results
     * accumulate between searches.
     */
    companion object {
        /**
         * List of backup files found and returned to the search operation.
         */
        @JvmField
        val foundBackupFiles = ArrayList<Backup>()

        /**
         * Records the result of one search operation and notifies the callback
         * once all search operations have completed.
         */
        fun onSearchCompleted(backupSearch: BackupCoordinator,
                              backups: List<Backup>, code: Pair<Int, String>) {
            synchronized(foundBackupFiles) { synchronized(backupSearch.lock) {
                // The callback fires when this count equals the number of search types; with two
                // types, the second completion triggers it.
                backupSearch.completedSearchCount++
                foundBackupFiles.addAll(backups)
                backupSearch.resultCodes.add(code)
                // With more completions than search types the count never matches again, so the
                // callback is skipped.
                if (backupSearch.completedSearchCount != backupSearch.searchTypes.size) {
                    AppLog.debug(backupSearch.logTag,
                            "onSearchCompleted.synchronized",
                            "Partial search! ${backups.size} backup files found! Code=$code")
                } else {
                    AppLog.debug(backupSearch.logTag,
                            "onSearchCompleted.synchronized",
                            "Full search! ${backups.size} backup files found! Code=$code, hasValidCallback=${backupSearch.callback != null}")

                    // Use the call back when the search has been finished.
                    backupSearch.callback?.onBackupSearchFinished(backupSearch.isLocalSearch,
                            backupSearch.searchTypes,
                            foundBackupFiles,
                            backupSearch.resultCodes)
                }
            } }
        }
    }
}
