/*
 * Handles the reply to a resume-upload request for one backup identified by backupId and uri. A
 * successful HTTP response reports a one-item list holding a LocalBackup built from the uri. A
 * cancelled call goes to onUploadCancelled, and any other failure goes to one of
 * BackupServerManager's error handlers. Both callbacks end with the same cleanup.
 */
package unnamed

import android.net.Uri
import com.ixvano.android.msg.backup.entities.LocalBackup

class ResumeUploadCallback(
    @JvmField val uploader: BackupServerManager,
    @JvmField val backupId: String,
    @JvmField val uri: Uri,
    callback: BackupTaskCallback
) : ApiCallback<HttpBody> {

    @JvmField
    val callback: BackupDownloadCallback = callback

    override fun onResponse(call: ApiCall<HttpBody>, response: ApiResponse<HttpBody>) {
        val infoResponse = response.raw

        when {
            infoResponse.isSuccessful -> {
                Logger.info(uploader.tag, "resume.execute.onResponse", "Resume upload backup=$backupId | status=success")
                callback.onBackupListReceived(listOf(LocalBackup(uri)))
            }
            else -> {
                Logger.error(uploader.tag, "resume.execute.onResponse", "Resume upload backup=$backupId | cancelled=${call.isCanceled()} | reasonCode=${infoResponse.code} | reasonMessage=${infoResponse.message}")
                // Cancellation is checked before the error body, so a cancelled call is reported
                // as cancelled rather than as a server error.
                if (call.isCanceled()) {
                    callback.onUploadCancelled()
                } else {
                    // The !! throws if the unsuccessful response carries no error body.
                    val okHttp = response.errorBody
                    BackupServerManager.handleBackupError(
                        uploader,
                        callback,
                        okHttp!!.content(),
                        infoResponse.code
                    )
                }
            }
        }

        // This cleanup runs after success and after error alike: the uri leaves ActiveUploads, the
        // callback is unregistered, and the call is removed from pendingResponses under that
        // collection's lock.
        ActiveUploads.remove(uri)
        uploader.api.unregister(callback)
        synchronized(uploader.pendingResponses) { uploader.pendingResponses.remove(call) }
    }

    /**
     * No response exists here, so only cancellation and network errors are handled, followed by
     * the same cleanup as onResponse.
     */
    override fun onFailure(call: ApiCall<HttpBody>, t: Throwable) {
        Logger.error(uploader.tag, "resume.execute.onFailure", "Resume upload backup=$backupId | status=failure | reason=${IntentDescriber.describe(t)}")
        if (call.isCanceled()) {
            callback.onUploadCancelled()
        } else {
            BackupServerManager.handleNetworkError(uploader, callback, t)
        }

        ActiveUploads.remove(uri)
        uploader.api.unregister(callback)
        synchronized(uploader.pendingResponses) { uploader.pendingResponses.remove(call) }
    }
}
