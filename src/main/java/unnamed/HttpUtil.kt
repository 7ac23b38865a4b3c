package unnamed

import java.net.Socket
import okhttp3.OkHttpClient

/** Helpers of the HTTP connection code. */
object HttpUtil {

    /** The HTTP client's name ("OkHttp"), which prefixes the names of its threads and tasks. */
    @JvmField
    val clientName: String = OkHttpClient::class.java.name.removePrefix("okhttp3.").removeSuffix("Client")
}

/** Closes the socket, ignoring a failure to close it. */
fun Socket.closeQuietly() {
    try {
        close()
    } catch (e: AssertionError) {
        throw e
    } catch (e: RuntimeException) {
        // Android's TLS sockets fail this way when closed before their handshake.
        if (e.message == "bio == null") {
            return
        }
        throw e
    } catch (_: Exception) {
    }
}
