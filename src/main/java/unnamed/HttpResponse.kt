package unnamed

/** The answer to an [HttpRequest]: the [request] answered, its status [code] and [body] (null for none). */
class HttpResponse(@JvmField val request: HttpRequest, @JvmField val code: Int, @JvmField val body: ByteArray?) {

    /** Whether the status code is a success (2xx). */
    val isSuccessful: Boolean
        get() = code in 200..299
}
