package unnamed

import android.telecom.Call
import android.telecom.VideoProfile
import com.dortatra.wcl.URI

/**
 * What the app keeps about a call held by the platform's telecom framework: its id, the telecom
 * [call], the SIM slot, direction, mute, state, media status, when it connected and the peer's
 * [uri]. Subclasses name their kind in [callType].
 */
abstract class CallInfoBase(
    open val callId: String,
    open val call: Call,
    open val slotId: Int,
    open val isIncoming: Boolean,
    open val isMuted: Boolean,
    open val callState: Int,
    open val mediaStatus: Int,
    open val connectTime: Long,
    open val uri: URI?
) {
    /** The kind of call, for logs. */
    abstract val callType: String

    /** True when the telecom call carries video in either direction. */
    fun isVideo(): Boolean = VideoProfile.isVideo(call.details.videoState)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CallInfoBase) return false
        return callId == other.callId && call == other.call && slotId == other.slotId &&
            isIncoming == other.isIncoming && isMuted == other.isMuted &&
            callState == other.callState && mediaStatus == other.mediaStatus &&
            connectTime == other.connectTime && uri == other.uri
    }

    override fun hashCode(): Int {
        var result = call.hashCode()
        result = 31 * result + slotId
        result = 31 * result + isIncoming.hashCode()
        result = 31 * result + isMuted.hashCode()
        result = 31 * result + callState
        result = 31 * result + mediaStatus
        result = 31 * result + connectTime.hashCode()
        return 31 * result + (uri?.hashCode() ?: 0)
    }
}
