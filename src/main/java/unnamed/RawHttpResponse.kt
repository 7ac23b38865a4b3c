package unnamed

import okhttp3.Response

/** The status of an HTTP response ([response]). */
class RawHttpResponse(private val response: Response) {
    val isSuccessful: Boolean
        get() = response.isSuccessful

    val code: Int
        get() = response.code()

    val message: String
        get() = response.message()
}
