package unnamed

import java.io.IOException

/**
 * Interceptor that wraps response bodies so download progress is reported to the
 * owner's progress listener.
 */
class ProgressInterceptor
/**
 * Build a new instance of [ProgressInterceptor]
 *
 * @param owner [BackupApiClient] whose progress listener receives the reports
 */
(val owner: BackupApiClient) : HttpInterceptor {

    @Throws(IOException::class)
    override fun intercept(chain: InterceptorChain): InterceptedResponse {
        val request = chain.request

        return try {
            // Every successful response gets its body wrapped so the owner's listener sees read
            // progress.
            val originalResponse = chain.proceed(request)
            originalResponse.newBuilder()
                    .apply {
                        body = ProgressResponseBody(
                                originalResponse.body, owner.backupListenerHolder)
                    }
                    .build()
        } catch (e: IllegalArgumentException) {
            // Falls back to a bare HTTP 1.0 response for the same request
            val message = StringHelper.concat("Interceptor protocol was decreased to HTTP 1.0 due to ",
                    IntentDescriber.describeError(e))
            AppLog.logException(IllegalArgumentException(message))
            val builder = InterceptedResponse.Builder().apply {
                this.request = request
                this.protocol = Protocol.forName("HTTP_1_0")
            }
            // This fallback response carries no status or body from the server, and its body is
            // wrapped the same way.
            val originalResponse = builder.build()
            originalResponse.newBuilder()
                    .apply {
                        body = ProgressResponseBody(
                                originalResponse.body, owner.backupListenerHolder)
                    }
                    .build()
        }
    }
}
