package unnamed

import okhttp3.Call
import retrofit2.Converter
import retrofit2.Retrofit
import java.util.concurrent.Executor

/**
 * A REST client: makes the implementations of the service interfaces (Retrofit's [Retrofit]),
 * whose calls go to the base URL through the builder's call factory.
 */
class RetrofitClient private constructor(@JvmField val retrofit: Retrofit) {

    /** The implementation of the service interface [service]. */
    fun <T> create(service: Class<T>): T = retrofit.create(service)

    /** Describes a [RetrofitClient]; [build] makes it. */
    class Builder {
        /** Makes the HTTP calls; OkHttp's default client when null. */
        var callFactory: Call.Factory? = null

        /** Where the callbacks of asynchronous calls run; Android's main thread when null. */
        var callbackExecutor: Executor? = null

        /** Turn bodies into objects and back, tried in order. */
        val converterFactories: MutableList<Converter.Factory> = ArrayList()

        private var url: String? = null

        /** The base URL the services' relative paths are resolved against. */
        fun baseUrl(url: String): Builder {
            this.url = url
            return this
        }

        /**
         * Makes the client. The base URL must be an http or https URL (Retrofit refuses any
         * other, as it does a missing one).
         */
        fun build(): RetrofitClient {
            val builder = Retrofit.Builder()
            val base = url ?: throw IllegalStateException("Base URL required.")
            builder.baseUrl(base)
            callFactory?.let { builder.callFactory(it) }
            callbackExecutor?.let { builder.callbackExecutor(it) }
            for (factory in converterFactories) {
                builder.addConverterFactory(factory)
            }
            return RetrofitClient(builder.build())
        }
    }
}
