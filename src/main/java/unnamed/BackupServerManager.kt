/*
 * Runs backup server work on a pool of two threads. Backup, restore and list requests are handed
 * to task objects. resumeUpload reads a local backup file, sends it through the Retrofit service
 * of [api] and passes the outcome to a ResumeUploadCallback. Calls under way are kept in
 * pendingResponses, which is also exposed as pendingCalls and calls, and [api] also serves as
 * client and callback registry. The companion functions turn an HTTP status or a thrown network
 * exception into one BackupErrorCodes value for a download callback.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.backup.entities.LocalBackup
import com.ixvano.android.msg.backup.entities.responses.ResponseError
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.LinkedList
import java.util.concurrent.Executors

class BackupServerManager(val api: BackupApiClient) : BackupHandler {
    val tag = "ServerManager"
    /**
     * Built in init with a DateTypeAdapter registered; handleBackupError uses it to parse error
     * bodies.
     */
    val gson: JsonConverter
    val dateFormatPattern = "yyyy-MM-dd'T'HH:mmZZZZZ"

    val pendingRequests = ArrayList<BackupRequestOptions>()
    val pendingResponses = ArrayList<BackupRequestOptions>()
    val pendingErrors = ArrayList<BackupFailureResponse>()

    /**
     * At most two tasks run at once; further requests wait in the pool's queue in the order they
     * were submitted.
     */
    val executor = Executors.newFixedThreadPool(2)

    /** Same as [pendingResponses]. */
    val pendingCalls: ArrayList<BackupRequestOptions>
        get() = pendingResponses

    /** The calls of backup transfers under way (the same list as [pendingResponses]). */
    @Suppress("UNCHECKED_CAST")
    val calls: MutableList<ApiCall<HttpBody>>
        get() = pendingResponses as MutableList<ApiCall<HttpBody>>

    /** Same as [api]. */
    val client: BackupApiClient
        get() = api

    /** The client whose listeners get the transfer events ([BackupApiClient.addListener]). */
    val callbackRegistry: BackupApiClient
        get() = api

    /**
     * Creates its own BackupApiClient when none is given.
     */
    constructor() : this(BackupApiClient())

    init {
        val builder = JsonConverterBuilder()
        builder.registerAdapter(DateTypeAdapter(), DateTypeAdapter::class.java)
        this.gson = builder.build()
    }

    override fun requestBackup() {
        executor.execute(DispatchRunnable11(this, 6))
    }

    override fun requestRestore() {
        executor.execute(RestoreTask(this, 6))
    }

    override fun getBackupList(callback: BackupCallbackAdapter) {
        // Backup metadata call
        if (FeatureFlags.isEnabled()) {
            executor.execute(PendingSetAction(5, this, callback))
        } else {
            // With the flag off, the callback gets an empty list at once on the caller's thread,
            // and nothing is queued on the pool.
            callback.onBackupsLoaded(LinkedList<BackupMetadata>())
        }
    }

    /**
     * Uploads the file of [backup] again, on the pool; the response goes to a
     * [ResumeUploadCallback] that tells [callback].
     */
    fun resumeUpload(backup: LocalBackup, callback: BackupTaskCallback) {
        executor.execute {
            val context = COMLibApp.getContext()
            // The whole file is read into memory before the upload starts. A null stream and an
            // IOException both leave bytes null, so either case reports BACKUP_FILE_NOT_FOUND and
            // nothing is sent.
            val bytes = try {
                context.contentResolver.openInputStream(backup.uri)?.use { it.readBytes() }
            } catch (e: IOException) {
                null
            }
            if (bytes == null) {
                callback.onUploadResult(BackupErrorCodes.BACKUP_FILE_NOT_FOUND)
                return@execute
            }
            val name = BackupHandlers.getFileName(context, backup.uri)
            val body = RequestBody.create(MediaType.parse("application/octet-stream"), bytes)
            val retrofitCall = api.backupService.uploadBackup(name, body)
            val call = ApiCall<HttpBody>(retrofitCall)
            val handler = ResumeUploadCallback(this, name, backup.uri, callback)
            // The callback is registered and the call is recorded before enqueue, so both are in
            // place before any response can arrive. The list is locked because two pool threads
            // may add to it at once.
            api.addListener(callback)
            synchronized(pendingResponses) { pendingResponses.add(call) }
            // Adapts Retrofit's callback to the handler: the raw response, the success body and
            // the error body are each wrapped, with null kept when a body is absent. A failure
            // passes the throwable on unchanged.
            retrofitCall.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(c: Call<ResponseBody>, response: Response<ResponseBody>) =
                    handler.onResponse(call, ApiResponse(RawHttpResponse(response.raw()),
                        response.body()?.let { HttpBody(it) }, response.errorBody()?.let { HttpBody(it) }))

                override fun onFailure(c: Call<ResponseBody>, t: Throwable) = handler.onFailure(call, t)
            })
        }
    }

    companion object {
        @JvmStatic
        fun handleBackupError(server: BackupServerManager, callback: BackupDownloadCallback, json: String?, statusCode: Int) {
            // An error body that fails to parse is only logged; the code sent to the callback
            // depends on statusCode alone.
            if (!json.isNullOrEmpty()) {
                try {
                    server.gson.fromJson(ResponseError::class.java, json)
                } catch (e: ServiceException) {
                    val format = ChatbotMessageHandler.concatStrings("Unable to parse json error code, response=", json)
                    AppLog.debug(server.tag, "onBackupActionError", format)
                }
            }

            // Example: 408 maps to CONNECTION_ERROR, the same code a socket failure gets in
            // handleNetworkError, while an unlisted status such as 400 or 502 falls to
            // GENERIC_ERROR.
            when (statusCode) {
                401 -> callback.onError(BackupErrorCodes.UNAUTHORIZED)
                403 -> callback.onError(BackupErrorCodes.FORBIDDEN)
                404 -> callback.onError(BackupErrorCodes.NOT_FOUND)
                408 -> callback.onError(BackupErrorCodes.CONNECTION_ERROR)
                413 -> callback.onError(BackupErrorCodes.REQUEST_TOO_LARGE)
                500 -> callback.onError(BackupErrorCodes.INTERNAL_SERVER_ERROR)
                501 -> callback.onError(BackupErrorCodes.NOT_IMPLEMENTED)
                503 -> callback.onError(BackupErrorCodes.SERVICE_UNAVAILABLE)
                else -> callback.onError(BackupErrorCodes.GENERIC_ERROR)
            }
        }

        /** Same as [handleBackupError], for a download. */
        @JvmStatic
        fun handleDownloadError(server: BackupServerManager, callback: BackupDownloadCallback, json: String?, statusCode: Int) =
            handleBackupError(server, callback, json, statusCode)

        /** Same as [handleNetworkError], for a download. */
        @JvmStatic
        fun handleDownloadFailure(server: BackupServerManager, callback: BackupDownloadCallback, e: Throwable) =
            handleNetworkError(server, callback, e)

        @JvmStatic
        fun handleNetworkError(server: BackupServerManager, callback: BackupDownloadCallback, e: Throwable) {
            // Timeouts, refused or broken connections and unresolved hosts become
            // CONNECTION_ERROR; any other throwable becomes GENERIC_ERROR.
            when (e) {
                is SocketTimeoutException, is ConnectException, is SocketException, is UnknownHostException -> {
                    callback.onError(BackupErrorCodes.CONNECTION_ERROR)
                }
                else -> callback.onError(BackupErrorCodes.GENERIC_ERROR)
            }
        }
    }
}
