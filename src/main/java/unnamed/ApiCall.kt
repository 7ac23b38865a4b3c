package unnamed

import okhttp3.ResponseBody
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
                    wrap(response.body()), response.errorBody()?.let { HttpBody(it) }))

            override fun onFailure(c: Call<T>, t: Throwable) = callback.onFailure(this@ApiCall, t)
        })
    }

    /** A raw body ([ResponseBody]) as the [HttpBody] that the callbacks read; other bodies as they are. */
    @Suppress("UNCHECKED_CAST")
    private fun wrap(body: T?): T? = if (body is ResponseBody) HttpBody(body) as T else body
}
