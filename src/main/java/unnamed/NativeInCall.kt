/*
 * Wraps an Android telecom call with its slot, direction, mute flag, state, media status, connect
 * time and optional URI, and tags its type as "NativeInCall". It can convert itself into a
 * CallInfo built from the call's number.
 */
package unnamed

import android.telecom.Call
import com.dortatra.wcl.URI

class NativeInCall(override val callId: String, override val call: Call, override val slotId: Int, override val isIncoming: Boolean, override val isMuted: Boolean, override val callState: Int, override val mediaStatus: Int, override val connectTime: Long, override val uri: URI?) : CallInfoBase(callId, call, slotId, isIncoming, isMuted, callState, mediaStatus, connectTime, uri) {
    override val callType = "NativeInCall"

    override fun equals(other: Any?): Boolean {
        // A CallInfoBase of any other subclass never equals this one, even with the same field
        // values.
        if (other !is NativeInCall) {
            return false
        }
        return super.equals(other)
    }

    override fun hashCode(): Int {
        // Mixing callId into the base hash keeps hashCode consistent with equals, since equal
        // objects share their callId.
        return (super.hashCode() * 31) + callId.hashCode()
    }

    fun toCallInfo(): CallInfo {
        // The number comes from the telecom call, not from the uri field.
        val number = CallNumberHelper.getCallNumber(call)
        val builder = CallInfo.Builder(number)
        builder.slotId = this.slotId

        // Anonymous callers get presentation "31"
        if ("anonymous" == number) {
            builder.presentation = "31"
        }

        return builder.build()
    }

    override fun toString(): String {
        val isVideo = isVideo()
        return "NativeInCall id=" + callId + "call=" + call.toString() + ", isIncoming=" + isIncoming + ", isMuted=" + isMuted + ", slotId=" + slotId + ", callState=" + callState + "MediaStatus=" + mediaStatus + ", isVideo=" + isVideo + ", uri=" + uri
    }
}
