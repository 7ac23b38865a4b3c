package unnamed

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Sends HTTP requests in the background ([newCall], then [Call.enqueue]). */
class HttpClient {

    /** Told how a request went: the response code, or the failure. */
    interface Callback {
        fun onResponse(code: Int)

        fun onFailure(error: IOException)
    }

    /** One request to send. */
    inner class Call(private val request: HttpRequest) {

        /** Sends the request in the background and tells [callback] how it went. */
        fun enqueue(callback: Callback) {
            executor.execute {
                try {
                    val connection = URL(request.url.url).openConnection() as HttpURLConnection
                    try {
                        connection.requestMethod = request.method
                        connection.connectTimeout = TIMEOUT_MS
                        connection.readTimeout = TIMEOUT_MS
                        val body = request.body
                        if (body != null) {
                            connection.doOutput = true
                            connection.outputStream.use { it.write(body) }
                        }
                        callback.onResponse(connection.responseCode)
                    } finally {
                        connection.disconnect()
                    }
                } catch (e: IOException) {
                    callback.onFailure(e)
                }
            }
        }
    }

    private val executor: ExecutorService = Executors.newCachedThreadPool()

    fun newCall(request: HttpRequest): Call = Call(request)

    companion object {
        private const val TIMEOUT_MS = 30000
    }
}
