/*
 * Receives the outcomes of one backup upload and reports each of them through
 * BackupManager.notifyUploadResult. The trigger, URI and attempt count are carried along in every
 * report. Retry, backup-list and final-result outcomes clear the stored ongoing-upload data. A
 * received backup list maps failureType to a result code, then records a non-local backup at the
 * front of the server list and saves it on the database strand. A RETRY_REQUIRED result checks
 * that the file still exists and queues a retry on the BackupManager strand.
 */
package unnamed

import android.net.Uri
import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.backup.entities.Backup
import com.ixvano.android.msg.backup.entities.LocalBackup
import com.ixvano.android.msg.backup.entities.ServerBackup
import com.dortatra.wcl.COMLibApp

/**
 * failureType is read only in onBackupListReceived. attemptCount is forwarded with every report
 * except the file-not-found one, which passes 1.
 */
class BackupUploadCallback(val trigger: String, val failureType: Int, val backupUri: Uri, val attemptCount: Int) : BackupDownloadCallback {
    /**
     * Cancellation only updates the upload state and leaves the stored ongoing-upload data as it
     * is.
     */
    override fun onUploadCancelled() {
        BackupManager.updateUploadState(BackupManager.instance, false, trigger)
    }

    override fun onUploadRetry() {
        PreferenceStore.getInstance(true).putString("preferences_ongoing_upload_data", "")
        BackupManager.notifyUploadResult(BackupErrorCodes.UPLOAD_RETRY_RESULT, backupUri, trigger, attemptCount)
    }

    override fun onBackupListReceived(list: List<Backup>) {
        // Only the first element is used, so an empty list throws IndexOutOfBoundsException.
        val backup = list[0]
        PreferenceStore.getInstance(true).putString("preferences_ongoing_upload_data", "")
        // Values 0 to 6 each map to their own code, 7 reuses TYPE_1_RESULT, and anything else gets
        // DEFAULT_RESULT. For example, failureType 7 reports the same code as failureType 1.
        val resultCode = when (failureType) {
            0 -> BackupErrorCodes.DEFAULT_RESULT
            1 -> BackupErrorCodes.TYPE_1_RESULT
            2 -> BackupErrorCodes.TYPE_2_RESULT
            3 -> BackupErrorCodes.TYPE_3_RESULT
            4 -> BackupErrorCodes.TYPE_4_RESULT
            5 -> BackupErrorCodes.TYPE_5_RESULT
            6 -> BackupErrorCodes.TYPE_6_RESULT
            7 -> BackupErrorCodes.TYPE_1_RESULT
            else -> BackupErrorCodes.DEFAULT_RESULT
        }
        // The result is reported before the type check, so local backups are reported too, even
        // though they are not added to the server list.
        BackupManager.notifyUploadResult(resultCode, backupUri, trigger, attemptCount)
        val serverBackups = BackupManager.serverBackups
        // Local backups are not tracked as server backups
        if (backup.getType() == Backup.TYPE_LOCAL) {
            return
        }
        // The newest backup goes to the front of the list. Any backup that is not local must be
        // a ServerBackup, or this cast throws.
        serverBackups.add(0, backup as ServerBackup)
        // The save runs as a dispatched action on the BackupManager.db strand, not inside this
        // callback.
        val action = StrandAction.Builder("BackupManager.getSaveBackupAction")
        action.strand = Strand.get("BackupManager.db")
        action.runnable = SaveBackupTask(backup, 0)
        ActionDispatcher.dispatch(action)
    }

    override fun onProgress(isInbound: Boolean, progress: Long, totalBytes: Long, completed: Boolean) {
        BackupManager.reportProgress(BackupManager.instance, isInbound, progress, totalBytes, completed)
        if (completed) {
            // Status becomes 1 only on completion. Partial progress reports leave it unchanged.
            BackupManager.uploadInfo.status = 1L
        }
    }

    override fun onUploadResult(code: Pair<Int, String>) {
        // Pair equality compares both the code and its text, so a result must match on both to
        // take the retry path.
        if (code == BackupErrorCodes.RETRY_REQUIRED) {
            PreferenceStore.getInstance(true).putString("preferences_ongoing_upload_data", "")
            val context = COMLibApp.getContext()
            val mediaApplicationHandlers = BackupHandlers.handlers
            val backupFileUri = backupUri
            // The first handler that claims the URI decides whether the file exists.
            val handler = mediaApplicationHandlers.firstOrNull { it.canHandle(context, backupFileUri) }
            // A missing handler is reported but does not stop the method. Existence then counts as
            // false, and the file-not-found path below runs.
            if (handler == null) {
                ErrorReporter.instance.report(IllegalStateException(ReleaseCameraTask.concat(backupUri, "No handler found for uri: ")))
            }
            val isExist = handler?.exists(context, backupUri) ?: false
            if (!isExist) {
                AppLog.error("BackupManager", "retryBackupUpload", "Backup file not found! uri=" + backupUri + ", triggeredBy=" + trigger)
                BackupManager.notifyUploadResult(BackupErrorCodes.BACKUP_FILE_NOT_FOUND, backupUri, trigger, 1)
                return
            }
            AppLog.debug("BackupManager", "retryBackupUpload", "uri=" + backupUri + ", trigger=" + trigger)
            val backup = LocalBackup(backupUri, false, trigger, 254)
            val action = StrandAction.Builder("BackupManager.retryBackupUpload")
            action.strand = Strand.get("BackupManager")
            // The retry runs on the BackupManager strand, carrying the URI, the trigger and a
            // fresh LocalBackup.
            action.runnable = MultiArgRunnable(backupUri, trigger, 0, backup)
            ActionDispatcher.dispatch(action)
            return
        }
        // Any other code finishes the upload: the stored data is cleared, the file helper is told,
        // and the code is forwarded unchanged.
        PreferenceStore.getInstance(true).putString("preferences_ongoing_upload_data", "")
        BackupFileHelper.onUploadFinished(backupUri)
        BackupManager.notifyUploadResult(code, backupUri, trigger, attemptCount)
    }
}
