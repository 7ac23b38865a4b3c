package unnamed

import com.google.gson.reflect.TypeToken
import com.ixvano.android.msg.backup.entities.Backup
import java.io.IOException

/**
 * A backup server request run on the server manager's pool, chosen by [kind]; 5: the list of
 * the backups kept on the server ([BackupApi.getBackupList]), given to [callback]. The request is
 * kept in [BackupServerManager.pendingRequests] while it runs, so it can be cancelled; a failure is
 * kept in [BackupServerManager.pendingErrors] and told to the callback with its error code.
 */
class PendingSetAction(
    @JvmField val kind: Int,
    @JvmField val server: BackupServerManager,
    @JvmField val callback: BackupCallbackAdapter
) : Runnable {

    /** One backup of the server's list, as the server sends it. */
    private class Entry {
        var remoteId: String? = null
        var createdAt: Long = 0
        var name: String? = null
        var mimeType: String? = null
        var metadata: String? = null
        var eTag: String? = null
        var status: Int = 0
        var attachmentHash: String? = null
    }

    override fun run() {
        when (kind) {
            5 -> loadBackupList()
            else -> AppLog.warn(server.tag, "PendingSetAction", "Unknown kind=$kind")
        }
    }

    private fun loadBackupList() {
        callback.onStart()
        val call = server.api.backupService.getBackupList()
        val request = BackupRequestOptions(call)
        synchronized(server.pendingRequests) { server.pendingRequests.add(request) }
        try {
            val response = call.execute()
            if (!response.isSuccessful) {
                val errorBody = response.errorBody()?.use { it.string() }
                synchronized(server.pendingErrors) {
                    server.pendingErrors.add(BackupFailureResponse(BackupErrorCodes.GENERIC_ERROR, response.code(), errorBody))
                }
                BackupServerManager.handleBackupError(server, callback, errorBody, response.code())
                return
            }
            val json = response.body()?.use { it.string() }
            val type = object : TypeToken<List<Entry>>() {}.type
            val entries: List<Entry> = if (json.isNullOrEmpty()) emptyList() else server.gson.fromJson(json, type) ?: emptyList()
            val backups = ArrayList<Backup>(entries.size)
            for (entry in entries) {
                backups.add(BackupMetadata(
                    entry.remoteId.orEmpty(), entry.createdAt, entry.name.orEmpty(), entry.mimeType.orEmpty(),
                    entry.metadata.orEmpty(), entry.eTag.orEmpty(), entry.status, entry.attachmentHash.orEmpty()))
            }
            AppLog.debug(server.tag, "getBackupList", "backups=${backups.size}")
            callback.onBackupsLoaded(backups)
        } catch (e: IOException) {
            AppLog.error(server.tag, "getBackupList", "Request failed: $e")
            synchronized(server.pendingErrors) {
                server.pendingErrors.add(BackupFailureResponse(BackupErrorCodes.CONNECTION_ERROR, 0, null))
            }
            BackupServerManager.handleNetworkError(server, callback, e)
        } catch (e: RuntimeException) {
            AppLog.error(server.tag, "getBackupList", "Bad answer: $e")
            BackupServerManager.handleNetworkError(server, callback, e)
        } finally {
            synchronized(server.pendingRequests) { server.pendingRequests.remove(request) }
            callback.onFinish()
        }
    }
}
