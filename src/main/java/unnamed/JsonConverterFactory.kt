/*
 * Adapts a JsonConverter to Retrofit. Response bodies are read whole as text and parsed into the
 * requested type, and request bodies are written with toJson. The factory never declines a type,
 * so later factories in Retrofit's list are not asked.
 */
package unnamed

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** Reads response bodies from JSON and writes request bodies as JSON, with [converter]. */
class JsonConverterFactory(@JvmField val converter: JsonConverter) : Converter.Factory() {

    /**
     * use closes the body even when parsing throws. Text that is not JSON of the type gives null
     * rather than an error.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> = Converter<ResponseBody, Any?> { body ->
        body.use { converter.fromJson<Any>(it.string(), type) }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> = Converter<Any, RequestBody> {
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), converter.toJson(it))
    }

    companion object {
        /** A factory with the app's default JSON converter. */
        @JvmStatic
        fun create(): JsonConverterFactory = JsonConverterFactory(JsonConverterBuilder().create())
    }
}
