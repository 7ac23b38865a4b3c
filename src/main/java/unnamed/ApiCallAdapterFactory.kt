/*
 * Retrofit asks this factory about each interface method; a return type of ApiCall<Body> gets an
 * adapter that wraps the Retrofit call in an ApiCall.
 */
package unnamed

import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** Lets a REST interface ([RestClient]) return its calls as [ApiCall]s. */
class ApiCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Null lets Retrofit try its other factories; a raw ApiCall has no type argument to read
        // the body type from.
        if (getRawType(returnType) != ApiCall::class.java || returnType !is ParameterizedType) {
            return null
        }
        val bodyType = getParameterUpperBound(0, returnType)
        return object : CallAdapter<Any, ApiCall<Any>> {
            override fun responseType(): Type = bodyType

            override fun adapt(call: Call<Any>): ApiCall<Any> = ApiCall(call)
        }
    }
}
