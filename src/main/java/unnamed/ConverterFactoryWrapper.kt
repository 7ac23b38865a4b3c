/*
 * Builds Retrofit body converters: the [defaults] factory is asked first, and only when it
 * declines is a plain class handed to [converter] for XML reading or writing. Request and response
 * bodies follow the same path.
 */
package unnamed

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Converts bodies with [defaults] when it can ([DefaultConverterFactory]), and any other class
 * from and to XML with [converter].
 */
class ConverterFactoryWrapper(
    @JvmField val defaults: Converter.Factory,
    @JvmField val converter: PersisterConverter
) : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        defaults.responseBodyConverter(type, annotations, retrofit)?.let { return it }
        // Parameterized types such as List<Item> are not a Class, so null is returned and Retrofit
        // asks its next registered factory.
        val cls = type as? Class<*> ?: return null
        return Converter<ResponseBody, Any?> { body -> converter.read(cls, body) }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        defaults.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)?.let { return it }
        // Same rule as responses: generic types get no XML converter.
        if (type !is Class<*>) return null
        return Converter<Any, RequestBody> { value -> converter.write(value) }
    }
}
