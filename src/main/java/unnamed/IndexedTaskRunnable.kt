package unnamed

import com.ixvano.android.msg.backup.entities.LocalBackup

/**
 * Uploads the file of [backup] to the backup server through [server] ([BackupServerManager.resumeUpload]);
 * [callback] is told how it goes. [priority] is the priority the upload was asked with.
 */
class IndexedTaskRunnable(
    val server: BackupServerManager,
    val callback: BackupDownloadCallback,
    val priority: Int,
    val backup: LocalBackup
) : Runnable {
    override fun run() {
        AppLog.debug(server.tag, "upload", "uri=${backup.uri} priority=$priority")
        callback.onStarted()
        server.resumeUpload(backup, callback)
    }
}
