package unnamed

import com.dortatra.wcl.URI
import java.util.concurrent.ConcurrentHashMap

/**
 * The registry of enriched calling sessions: a session is registered when the enriched data of a
 * call arrives ([register]) and dropped when it ends ([unregister]). Peers are compared in their
 * normalized form.
 */
class CallSessionRegistryImpl : CallSessionRegistry() {

    private val sessions = ConcurrentHashMap<String, String>()

    private fun key(uri: URI?): String? = uri?.let { UriUtils.normalize(it).toString(1) ?: it.toString() }

    /** Registers the enriched session of [call]. */
    fun register(call: ActiveCall) {
        val key = key(call.peer) ?: return
        sessions[key] = call.callId
    }

    /** Drops the session with the peer [uri]. */
    fun unregister(uri: URI?) {
        key(uri)?.let { sessions.remove(it) }
    }

    override fun hasSession(uri: URI?): Boolean {
        val key = key(uri) ?: return false
        val callId = sessions[key] ?: return false
        if (BlockingPolicy.getCalls().none { it.callId == callId }) {
            sessions.remove(key)
            return false
        }
        return true
    }

    override fun getSession(uri: URI?): CallSession? {
        if (!hasSession(uri)) {
            return null
        }
        val callId = sessions[key(uri)] ?: return null
        return CallSession.of(BlockingPolicy.getCalls().firstOrNull { it.callId == callId })
    }
}
