package unnamed

import com.dortatra.wcl.URI

/**
 * The enriched calling sessions of the calls in progress (the call composer data shown with a
 * call), by the peer of the call. The app's registry is [getInstance] ([CallSessionRegistryImpl]).
 */
abstract class CallSessionRegistry {

    /** Whether a session with the peer [uri] is kept. */
    abstract fun hasSession(uri: URI?): Boolean

    /** The session with the peer [uri], or null. */
    abstract fun getSession(uri: URI?): CallSession?

    companion object {
        private val instance: CallSessionRegistry = CallSessionRegistryImpl()

        @JvmStatic
        fun getInstance(): CallSessionRegistry = instance
    }
}
