package unnamed

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** A REST call under way ([call]), kept with the backup server's pending requests. */
class ApiCall<T>(call: Call<*>) : BackupRequestOptions(call) {
    fun isCanceled(): Boolean = call.isCanceled

    /** Sends the call; [callback] is told the server's response or the failure to get one. */
    @Suppress("UNCHECKED_CAST")
    fun enqueue(callback: ApiCallback<T>) {
        (call as Call<T>).enqueue(object : Callback<T> {
            override fun onResponse(c: Call<T>, response: Response<T>) =
                callback.onResponse(this@ApiCall, ApiResponse(RawHttpResponse(response.raw()),
                    response.body(), response.errorBody()?.let { HttpBody(it) }))

            override fun onFailure(c: Call<T>, t: Throwable) = callback.onFailure(this@ApiCall, t)
        })
    }
}
