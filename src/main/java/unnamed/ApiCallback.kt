package unnamed

/** Told the outcome of an [ApiCall]: the server's response, whatever its status, or a failure to get one. */
interface ApiCallback<T> {
    fun onResponse(call: ApiCall<T>, response: ApiResponse<T>)

    fun onFailure(call: ApiCall<T>, t: Throwable)
}
