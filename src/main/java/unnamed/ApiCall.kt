package unnamed

import retrofit2.Call

/** A REST call under way ([call]), kept with the backup server's pending requests. */
class ApiCall<T>(call: Call<*>) : BackupRequestOptions(call) {
    fun isCanceled(): Boolean = call.isCanceled
}
