package unnamed

/**
 * The settings server, as the [CentralizedSettingsManager] talks to it: [getSettings] fetches the
 * user's settings (answering 304 when they have not changed since [etag]), [putSettings] sends
 * changed values. Each call runs when executed.
 */
interface CentralizedSettingsService {

    fun getSettings(path: String, etag: String?): Call

    fun putSettings(path: String, values: Map<String, String>): Call

    /** A request to the server, sent by [execute]. */
    fun interface Call {
        fun execute(): Response
    }

    /** The server's answer: the HTTP response and, for a fetch, the settings it carried. */
    class Response(@JvmField val raw: RawResponse, @JvmField val body: Any?)

    /** An HTTP response: its status [code] and [headers]. */
    class RawResponse(@JvmField val code: Int, @JvmField val headers: Map<String, String>) {
        fun isSuccessful(): Boolean = code in 200..299
    }
}
