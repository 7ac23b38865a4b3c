/*
 * Handles the server's answer to a backup download. On a successful response it picks the target
 * file, writes the body there and reports the stored file as a LocalBackup, or a storage write
 * error. While the write runs, the transfer data (with the local file's uri) sits as JSON in the
 * "preferences_ongoing_download_data" preference, which is emptied once the write returns.
 * Unsuccessful responses and transport failures are reported as a cancellation when the call was
 * cancelled, and otherwise passed to BackupServerManager's error handlers. Both paths end by
 * unregistering the callback and dropping the call from the manager's pending calls.
 */
package unnamed

import android.net.Uri

import com.ixvano.android.msg.backup.entities.Backup
import com.ixvano.android.msg.backup.entities.LocalBackup
import com.ixvano.android.msg.backup.entities.ServerBackup
import com.ixvano.android.msg.storage.StorageManager

import java.io.File

class ServerBackupDownloadCallback(
    private val manager: BackupServerManager,
    private val backup: Backup,
    private val transferData: BackupTransferData,
    private val callback: BackupDownloadCallback,
) : ApiCallback<HttpBody> {

    override fun onResponse(call: ApiCall<HttpBody>, response: ApiResponse<HttpBody>) {
        val rawResponse: RawHttpResponse = response.raw
        if (rawResponse.isSuccessful) {
            AppLog.debug(
                manager.tag,
                "fetchRestore.execute.onResponse",
                "Download backup=${(backup as ServerBackup).getBackupName()} | responseCode=${rawResponse.code}"
            )

            // The backup uri's path wins when one is given; without it the file is named by
            // BackupFileLocator inside the storage directory that getFilePath(3, 0) returns.
            val backupUri: Uri? = BackupFileLocator.getBackupUri()
            val outputPath: File = if (backupUri == null) {
                val dir: String = (StorageManager.getInstance() as AppStoragePaths).getFilePath(3, 0)
                val filename: String = BackupFileLocator.getBackupFileName()
                File(File(dir, filename).path)
            } else {
                File(backupUri.path!!)
            }
            val serverBackupUri: String = Uri.fromFile(outputPath).toString()
            // The local uri is set before the transfer data is serialized, so the stored JSON
            // names the file being written.
            transferData.setLocalUri(serverBackupUri)
            val transferDataToJson: String = JsonConverter().toJson(transferData)
            PreferenceStore.getInstance(true)
                .putString("preferences_ongoing_download_data", transferDataToJson)

            val responseBody: HttpBody = response.body!!

            val backupStorageSavedWithSuccess: Boolean = FileHelper.writeToFile(outputPath, responseBody.source().inputStream(), true)

            // No longer an ongoing backup process
            PreferenceStore.getInstance(true)
                .putString("preferences_ongoing_download_data", "")

            // The write's boolean result decides the outcome: true gives a one-item list with the
            // written file, false gives STORAGE_WRITE_FAILED.
            if (backupStorageSavedWithSuccess) {
                val localBackup: Uri = Uri.fromFile(outputPath)!!
                callback.onSuccess(listOf(LocalBackup(localBackup)))
            } else {
                callback.onError(BackupErrorCodes.STORAGE_WRITE_FAILED)
            }

            responseBody.close()

        } else {
            AppLog.error(
                manager.tag,
                "fetchRestore.execute.onResponse",
                "Download backup=${(backup as ServerBackup).getBackupName()} | cancelled=${call.isCanceled()} | reasonCode=${rawResponse.code} | reasonMessage=${rawResponse.message}"
            )

            // A cancelled call is reported only as onCancelled; the error body's text and the HTTP
            // code go to handleDownloadError only when the call was not cancelled.
            val canceled = call.isCanceled()
            val errorBody: HttpBody? = response.errorBody
            if (canceled) callback.onCancelled()
            else BackupServerManager.handleDownloadError(manager, callback, errorBody!!.string(), rawResponse.code)
            errorBody!!.close()
        }

        manager.callbackRegistry.unregister(callback)
        manager.pendingCalls.remove(call)
    }

    override fun onFailure(call: ApiCall<HttpBody>, t: Throwable) {
        AppLog.error(
            manager.tag,
            "fetchRestore.execute.onFailure",
            "Download backup=${(backup as ServerBackup).getBackupName()} | status=failure | reason=${IntentDescriber.describe(t)}"
        )

        // Same rule as an unsuccessful response: cancellation is reported as such, and any other
        // throwable goes to handleDownloadFailure.
        if (call.isCanceled()) {
            callback.onCancelled()
        } else {
            BackupServerManager.handleDownloadFailure(manager, callback, t)
        }
        manager.callbackRegistry.unregister(callback)
        manager.pendingCalls.remove(call)
    }
}
