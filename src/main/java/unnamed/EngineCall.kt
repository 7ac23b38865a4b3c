package unnamed

import com.dortatra.wcl.Call
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.URI

/**
 * A call kept by the app's calls manager ([CallsManagerImpl]): a call of the messaging engine
 * ([Call], in the state it was last seen) with the type it was placed or answered as. Each change
 * of the call gives a new instance with the same id.
 */
class EngineCall(@JvmField val call: Call, @JvmField val requestedType: CallDefinitions.CallType) : ActiveCall() {

    override fun hasNoAudio(): Boolean = call.audioStatus == Call.MediaStatus.MEDIASTATUS_NONE

    override fun getCallType(): CallDefinitions.CallType = requestedType

    override fun getDirection(): Int = if (call.incoming) 1 else 0

    override fun getCallId(): String = CallMatcher.getCallKey(call)

    /** Kind 1: an IP call of the messaging engine. */
    override fun getCallKind(): Int = 1

    override fun getParticipants(): List<*> = listOf(peerInfo)

    override fun getPeerInfo(): CallInfo = UriConverter.toCallInfo(call.peer)

    override fun getTechnology(): Int = when (call.tech) {
        Call.Tech.TECH_VOIP -> 1
        Call.Tech.TECH_CS -> 2
        else -> 0
    }

    override fun getPeer(): URI = call.peer

    override fun isOngoing(): Boolean = when (call.state) {
        Call.State.STATE_UNKNOWN, Call.State.STATE_NULL, Call.State.STATE_CALLING, Call.State.STATE_RINGING,
        Call.State.STATE_CONNECTED, Call.State.STATE_CONNECTING -> true
        else -> false
    }

    /** Any state past ringing counts as answered. */
    override fun isAnswered(): Boolean = when (call.state) {
        Call.State.STATE_NULL, Call.State.STATE_CALLING, Call.State.STATE_RINGING -> false
        else -> true
    }

    override fun isOnLocalHold(): Boolean = call.audioStatus == Call.MediaStatus.MEDIASTATUS_LOCAL_HOLD

    override fun isOnRemoteHold(): Boolean = call.audioStatus == Call.MediaStatus.MEDIASTATUS_REMOTE_HOLD

    /** Before the answer the type asked for decides; afterwards whether video flows. */
    override fun isVideoCall(): Boolean {
        if (!isAnswered) {
            return CallMatcher.isVideoCall(requestedType)
        }
        return when (call.videoStatus) {
            Call.MediaStatus.MEDIASTATUS_ACTIVE, Call.MediaStatus.MEDIASTATUS_LOCAL_HOLD,
            Call.MediaStatus.MEDIASTATUS_REMOTE_HOLD -> true
            else -> false
        }
    }

    override fun toString(): String = "EngineCall{call=$call, type=$requestedType}"
}
