package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The calls in progress as the screens see them, and what they block meanwhile: the calls kept
 * (the active one first), which one is active, whether a call is ongoing or is a video call, and
 * therefore whether the camera, audio recording, call controls and call duration are blocked.
 * The calls manager and the call screens keep it up to date with [updateActiveCall] and
 * [refreshCall]; calls that have ended are dropped then.
 */
object BlockingPolicy {

    private const val TAG = "BlockingPolicy"

    private val calls = CopyOnWriteArrayList<ActiveCall>()

    @Volatile
    private var active: ActiveCall? = null

    /** Makes [call] the active call, keeping it among the calls, and drops the calls that ended. */
    @JvmStatic
    @Synchronized
    fun updateActiveCall(call: ActiveCall?) {
        if (call != null) {
            replace(call)
        }
        active = call
        prune()
    }

    /** Puts the new state of [call] in place of the call with its id, and drops the calls that ended. */
    @JvmStatic
    @Synchronized
    fun refreshCall(call: ActiveCall) {
        replace(call)
        if (active?.callId == call.callId) {
            active = call
        }
        prune()
    }

    private fun replace(call: ActiveCall) {
        val index = calls.indexOfFirst { it.callId == call.callId }
        if (index >= 0) {
            calls[index] = call
        } else {
            calls.add(call)
        }
    }

    private fun prune() {
        calls.removeAll { !it.isOngoing }
        val current = active
        if (current != null && !current.isOngoing) {
            AppLog.debug(TAG, "prune", "active call ended: ${current.callId}")
            active = calls.firstOrNull()
        }
    }

    /** The active call, null when no call is in progress. */
    @JvmStatic
    fun getActiveCall(): ActiveCall? = active?.takeIf { it.isOngoing } ?: calls.firstOrNull { it.isOngoing }

    /** Same as [getActiveCall]. */
    @JvmStatic
    fun activeCall(): ActiveCall? = getActiveCall()

    /** Same as [getActiveCall]. */
    @JvmStatic
    fun currentCall(): ActiveCall? = getActiveCall()

    /** The calls in progress, the active one first; a new list the caller may change. */
    @JvmStatic
    fun getCalls(): MutableList<ActiveCall> {
        val result = calls.filter { it.isOngoing }.toMutableList()
        val current = getActiveCall()
        if (current != null && result.remove(current)) {
            result.add(0, current)
        }
        return result
    }

    /** Same as [getCalls]. */
    @JvmStatic
    fun getAllCalls(): MutableList<ActiveCall> = getCalls()

    /** The call in progress with [peer], null for none. */
    @JvmStatic
    fun findCall(peer: CallInfo?): ActiveCall? {
        if (peer == null) {
            return null
        }
        return calls.firstOrNull { it.isOngoing && it.peerInfo == peer }
            ?: UriConverter.toUri(peer, false)?.let { uri -> calls.firstOrNull { it.isOngoing && URIUtils.compare(it.peer, uri) } }
    }

    /** The call in progress with the peer [uri], null for none. */
    @JvmStatic
    fun findCall(uri: URI?): CallSession? {
        if (uri == null) {
            return null
        }
        return CallSession.of(calls.firstOrNull { it.isOngoing && URIUtils.compare(it.peer, uri) })
    }

    /** The active call as a [CallSession] (the view of it the content share screens use), null for none. */
    @JvmStatic
    fun getCurrentCall(): CallSession? = CallSession.of(getActiveCall())

    /** Whether a call is in progress. */
    @JvmStatic
    fun isCallOngoing(): Boolean = calls.any { it.isOngoing }

    /** Whether the active call is a video call. */
    @JvmStatic
    fun isVideoCall(): Boolean = getActiveCall()?.isVideoCall == true

    /** Whether a video call in progress holds the camera, so that other screens may not use it. */
    @JvmStatic
    fun isCameraBlocked(): Boolean = calls.any { it.isOngoing && it.isVideoCall }

    /** Whether recording audio (voice notes) is blocked: a call in progress holds the microphone. */
    @JvmStatic
    fun isBlocking(): Boolean = isCallOngoing()

    /** Same as [isBlocking]. */
    @JvmStatic
    val isBlockingEnabled: Boolean
        get() = isBlocking()

    /**
     * Whether the controls of the active call are locked: there is no active call, or it is not
     * answered yet, or the peer holds it.
     */
    @JvmStatic
    fun isControlsLocked(): Boolean {
        val call = getActiveCall() ?: return true
        return !call.isAnswered || call.isOnRemoteHold
    }

    /** Same as [isControlsLocked]: headset and button actions are ignored meanwhile. */
    @JvmStatic
    fun isBlocked(): Boolean = isControlsLocked()

    /**
     * Whether a shared sketch or shared map session is under way (waiting for an answer or active),
     * so another cannot start.
     */
    @JvmStatic
    fun isSharingActive(): Boolean {
        val session = SharedSketchAndMapManagerImpl.INSTANCE.currentSession ?: return false
        return when (session.state) {
            com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData.State.STATE_PENDING_ACCEPT,
            com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData.State.STATE_ACTIVE -> true
            else -> false
        }
    }

    /**
     * Whether the call duration (and the call's status beside it) is hidden: there is no active
     * call. Before the call is answered the duration shows the call's status.
     */
    @JvmStatic
    fun isDurationHidden(): Boolean = getActiveCall() == null
}
