package unnamed

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Converts the plain bodies: a response body kept as it is ([ResponseBody]), read as text
 * ([String]) or dropped ([Void], [Unit]); a [String] request body sent as plain text. Other
 * types are left to the next factory.
 */
class DefaultConverterFactory private constructor() : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? = when (type) {
        ResponseBody::class.java -> Converter<ResponseBody, ResponseBody> { it }
        String::class.java -> Converter<ResponseBody, String> { body -> body.use { it.string() } }
        Void::class.java -> Converter<ResponseBody, Void?> { body -> body.close(); null }
        Unit::class.java -> Converter<ResponseBody, Unit> { body -> body.close() }
        else -> null
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? = if (type == String::class.java) {
        Converter<String, RequestBody> { RequestBody.create(TEXT, it) }
    } else {
        null
    }

    companion object {
        private val TEXT: MediaType? = MediaType.parse("text/plain; charset=UTF-8")

        @JvmStatic
        fun create(): DefaultConverterFactory = DefaultConverterFactory()
    }
}
