package unnamed

import okhttp3.MediaType
import okhttp3.Request
import okhttp3.ResponseBody

/**
 * A step of an HTTP call that sees the request on its way out and the response on its way back
 * (the interceptor form that [ProgressInterceptor] is written in).
 */
interface HttpInterceptor {
    fun intercept(chain: InterceptorChain): InterceptedResponse
}

/** The rest of a call, as an [HttpInterceptor] sees it: its [request] and the way on ([proceed]). */
interface InterceptorChain {
    val request: Request

    /** Sends [request] through the next steps and answers their response. */
    fun proceed(request: Request): InterceptedResponse
}

/**
 * A response passed back through [HttpInterceptor]s: the [request] answered, the [protocol] it
 * came over, its status [code] (-1 for none) and [message], and its [body] (empty for none).
 */
class InterceptedResponse(
    @JvmField val request: Request,
    @JvmField val protocol: Protocol,
    @JvmField val code: Int,
    @JvmField val message: String,
    @JvmField val body: ResponseBody
) {

    /** Whether the status code is a success (2xx). */
    val isSuccessful: Boolean
        get() = code in 200..299

    /** A builder that starts from this response. */
    fun newBuilder(): Builder = Builder().also {
        it.request = request
        it.protocol = protocol
        it.code = code
        it.message = message
        it.body = body
    }

    /** Builds an [InterceptedResponse]; only the [request] is required. */
    class Builder {
        var request: Request? = null
        var protocol: Protocol = Protocol.HTTP_1_1
        var code: Int = -1
        var message: String = ""
        var body: ResponseBody = ResponseBody.create(null as MediaType?, ByteArray(0))

        fun build(): InterceptedResponse =
            InterceptedResponse(request ?: throw IllegalStateException("request == null"), protocol, code, message, body)
    }
}
