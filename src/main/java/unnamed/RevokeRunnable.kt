package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.api.BroadcastAPI

/** The revoked entries of broadcast [uri] were loaded: the handler's listener is told its [revokeState]. */
class RevokeRunnable(
        @JvmField val handler: BroadcastChatRevokeHandler, @JvmField val entriesList: BroadcastAPI.EntriesList,
        @JvmField val revokeState: Int, @JvmField val uri: URI) : Runnable {
    override fun run() {
        handler.listener?.onRevokeStatusChanged(uri, revokeState)
    }
}
