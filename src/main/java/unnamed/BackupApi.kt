package unnamed

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

/** The backup server's REST interface (made by [BackupApiClient]). */
interface BackupApi {

    /** The metadata of the backups kept on the server for the account, as JSON. */
    @GET("backups")
    fun getBackupList(): Call<ResponseBody>
}
