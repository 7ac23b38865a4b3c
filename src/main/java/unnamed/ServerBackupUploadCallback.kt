/*
 * Turns the end of one backup upload into one result code: Retrofit calls onResponse or onFailure
 * once per call, and each path logs under the provider's tag before telling callback.
 */
package unnamed

import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.backup.entities.ServerBackup
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Tells [callback] how the upload of the server backup [backup] by [provider] ended. */
class ServerBackupUploadCallback(
    private val provider: ServerBackupProvider,
    private val backup: ServerBackup,
    private val callback: BackupManager.BackupResultCallback
) : Callback<ResponseBody> {

    /**
     * Both bodies are closed because OkHttp holds the connection until then. Any 2xx gives
     * SUCCESS, 401 and 413 get their own codes, and all others (say 500) give GENERIC_ERROR.
     */
    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        AppLog.debug(provider.tag, "uploadBackup.onResponse", "backup=${backup.backupName} | code=${response.code()}")
        response.body()?.close()
        response.errorBody()?.close()
        callback.onBackupResult(when {
            response.isSuccessful -> BackupErrorCodes.SUCCESS
            response.code() == 401 -> BackupErrorCodes.UNAUTHORIZED
            response.code() == 413 -> BackupErrorCodes.REQUEST_TOO_LARGE
            else -> BackupErrorCodes.GENERIC_ERROR
        })
    }

    /**
     * Reached when no HTTP response arrived, such as after a dropped connection.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        AppLog.error(provider.tag, "uploadBackup.onFailure", "backup=${backup.backupName} | reason=${IntentDescriber.describe(t)}")
        callback.onBackupResult(BackupErrorCodes.CONNECTION_ERROR)
    }
}
