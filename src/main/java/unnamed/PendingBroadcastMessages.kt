package unnamed

import com.dortatra.wcl.URI
import java.util.concurrent.ConcurrentHashMap

/**
 * The first message of each broadcast list just started, kept until its screen opens and takes
 * it ([take]) to put it in its composer.
 */
object PendingBroadcastMessages {

    private val messages = ConcurrentHashMap<String, String>()

    /** Keeps [message] for the broadcast list of [uri]. */
    @JvmStatic
    fun put(uri: URI, message: String) {
        messages[uri.toString()] = message
    }

    /** The message kept for the broadcast list of [uri], now forgotten; or null. */
    @JvmStatic
    fun take(uri: URI?): String? = if (uri == null) null else messages.remove(uri.toString())
}
