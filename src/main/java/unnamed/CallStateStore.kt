package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData
import java.util.concurrent.ConcurrentHashMap

/**
 * The calls the app is starting, by peer (when each start was asked), and the shared session
 * (sketch or map) waiting to be offered to a peer once its call is up ([peerState]). A cancelled
 * call start drops both for its peer.
 */
class CallStateStore : CallStateProviderImpl(), CallStateHolder {

    /** What each peer sent with its call (enriched call data), by peer. */
    val peerStates: MutableMap<URI, CallPeerState> = ConcurrentHashMap()

    override fun getPeerState(uri: URI?): CallPeerState? = uri?.let { peerStates[it] }

    /** The picture of a peer's enriched call changed state: its peer state gets the new transfer. */
    override fun onStateChanged(fileTransfer: FileTransferInfo) {
        for ((peer, state) in peerStates) {
            if (state.fileTransfer?.id == fileTransfer.id) {
                peerStates[peer] = CallPeerState(state.peer, state.composer, fileTransfer)
            }
        }
    }

    /** A shared session waiting for the call with its peer. */
    class PeerState(@JvmField val moduleData: EnrichedCallingSharedModuleData?)

    /** The calls being started: peer to the time the start was asked (ms). */
    val calls: MutableMap<URI, Long> = ConcurrentHashMap()

    /** The shared session waiting for its call, or null. */
    @Volatile
    var peerState: PeerState? = null

    /** Records that a call to [peer] is being started. */
    fun onCallStarting(peer: URI) {
        calls[peer] = System.currentTimeMillis()
    }

    /** Records that the start of the call to [peer] is over (the call is up, or it ended). */
    fun onCallStarted(peer: URI) {
        calls.remove(peer)
    }
}
