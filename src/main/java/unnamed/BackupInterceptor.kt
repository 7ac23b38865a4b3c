/*
 * Times and logs each call once the response headers arrive, then swaps the body for a wrapper
 * that counts bytes as the caller reads them, so progress follows consumption and an unread body
 * reports nothing.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.buffer

/**
 * Logs each backup server call and reports the progress of reading its response body to
 * [client]'s listeners (through [BackupApiClient.backupListenerHolder]).
 */
class BackupInterceptor(@JvmField val client: BackupApiClient) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val started = System.currentTimeMillis()
        val response = chain.proceed(request)
        AppLog.debug("RestAPI", "intercept",
            "${request.method()} ${request.url()} | code=${response.code()} | ${System.currentTimeMillis() - started}ms")
        val body = response.body() ?: return response
        return response.newBuilder().body(ProgressBody(body, client.backupListenerHolder)).build()
    }

    /** [body], telling [holder] how much of it was read. */
    private class ProgressBody(
        private val body: ResponseBody,
        private val holder: BackupListenerHolder
    ) : ResponseBody() {

        /**
         * Lazy, so the wrapper and its running total are made once, on the first source() call,
         * and shared by every later read.
         */
        private val source: BufferedSource by lazy {
            object : ForwardingSource(body.source()) {
                private var total = 0L

                override fun read(sink: Buffer, byteCount: Long): Long {
                    val read = super.read(sink, byteCount)
                    if (read != -1L) {
                        total += read
                    }
                    // Fires on every read, including the last one, which returns -1 to flag
                    // completion with the total unchanged; contentLength is -1 when the length is
                    // unknown.
                    holder.onProgress(total, body.contentLength(), read == -1L)
                    return read
                }
            }.buffer()
        }

        override fun contentType(): MediaType? = body.contentType()

        override fun contentLength(): Long = body.contentLength()

        override fun source(): BufferedSource = source
    }
}
