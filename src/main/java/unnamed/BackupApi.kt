package unnamed

import okhttp3.ResponseBody
import retrofit2.Call
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/** The backup server's REST interface (made by [BackupApiClient]). */
interface BackupApi {

    /** The metadata of the backups kept on the server for the account, as JSON. */
    @GET("backups")
    fun getBackupList(): Call<ResponseBody>

    /** Records the server backup described by [request] (see [toRequest]). */
    @POST("backups")
    fun uploadBackup(@Body request: RequestBody): Call<ResponseBody>

    /** Uploads the backup file [body] as the backup [name]. */
    @PUT("backups/{name}")
    fun uploadBackup(@Path("name") name: String, @Body body: RequestBody): Call<ResponseBody>

    /** The file of the backup [backupId]. */
    @GET("backups/{id}")
    fun getBackupFile(@Path("id") backupId: String): Call<ResponseBody>

    /** The part [range] ("bytes=1024-") of the file of the backup [backupId]. */
    @GET("backups/{id}")
    fun getBackupFileRange(@Header("Range") range: String, @Path("id") backupId: String): Call<ResponseBody>
}

/** Downloads the file of the backup [backupId]; the call is sent with [ApiCall.enqueue]. */
fun BackupApi.downloadBackup(backupId: String): ApiCall<HttpBody> = ApiCall(getBackupFile(backupId))

/** Downloads the part [range] of the file of the backup [backupId], to resume a download. */
fun BackupApi.downloadBackupRange(range: String, backupId: String): ApiCall<HttpBody> =
    ApiCall(getBackupFileRange(range, backupId))
