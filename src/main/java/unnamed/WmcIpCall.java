/*
 * Adapts a library Call to the ActiveCall interface. Each query reads the wrapped call's state,
 * audio and video status, peer, direction or technology on demand. Only the call type is stored at
 * construction. callAnswered and callQuality are fixed values that appear only in toString. Video
 * is judged by the requested call type before answer and by the live video status after.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of {@link ActiveCall} for IP calls.
 *
 */
public final class WmcIpCall extends ActiveCall {

    public final Call call;
    public final CallDefinitions.CallType callType;
    public final long callAnswered = 0;
    public final int callQuality = 5;

    /**
     * Instantiates a new {@link WmcIpCall}
     *
     * @param call the {@link Call}
     * @param currentCallType the {@link com.dortatra.wcl.CallDefinitions.CallType}
     */
    public WmcIpCall(@NonNull Call call, @NonNull CallDefinitions.CallType currentCallType) {
        this.call = call;
        callType = currentCallType;
    }

    @Override
    public final boolean hasNoAudio() {
        return call.getAudioStatus() == Call.MediaStatus.MEDIASTATUS_NONE;
    }

    @Override
    @NonNull
    public final CallDefinitions.CallType getCallType() {
        // A null stored type is reported as unknown, so the NonNull contract holds.
        return callType == null ? CallDefinitions.CallType.CALLTYPE_UNKNOWN : callType;
    }

    @Override
    @Direction
    public final int getDirection() {
        // Incoming calls map to 1, outgoing calls to 0.
        return call.getIncoming() ? 1 : 0;
    }

    @Override
    @NonNull
    public final String getCallId() {
        return CallMatcher.getCallKey(call);
    }

    @Override
    public final int getCallKind() {
        return 1;
    }

    @Override
    @NonNull
    public final List getParticipants() {
        // A null call yields an empty list; otherwise the peer is the single participant.
        if (call == null) {
            return new ArrayList(0);
        }
        return ListUtils.listOf(new CallParticipant(getPeerInfo()));
    }

    @Override
    public final CallInfo getPeerInfo() {
        return UriConverter.toCallInfo(call.getPeer());
    }

    @Override
    @Technology
    public final int getTechnology() {
        // TECH_VOIP maps to 1, TECH_CS to 2, and any other technology to 0.
        switch (call.getTech()) {
            case TECH_VOIP:
                return 1;
            case TECH_CS:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    @NonNull
    public final URI getPeer() {
        return call.getPeer();
    }

    @Override
    public final boolean isOngoing() {
        // STATE_UNKNOWN and STATE_NULL count as ongoing, along with calling, ringing, connecting
        // and connected. Every other state means the call is not ongoing.
        switch (call.getState()) {
            case STATE_UNKNOWN:
            case STATE_NULL:
            case STATE_CALLING:
            case STATE_RINGING:
            case STATE_CONNECTED:
            case STATE_CONNECTING:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final boolean isAnswered() {
        // Only null, calling and ringing count as unanswered; every other state counts as
        // answered. For example, STATE_UNKNOWN is both ongoing and answered.
        switch (call.getState()) {
            case STATE_NULL:
            case STATE_CALLING:
            case STATE_RINGING:
                return false;
            default:
                return true;
        }
    }

    @Override
    public final boolean isOnLocalHold() {
        return call.getAudioStatus() == Call.MediaStatus.MEDIASTATUS_LOCAL_HOLD;
    }

    @Override
    public final boolean isOnRemoteHold() {
        return call.getAudioStatus() == Call.MediaStatus.MEDIASTATUS_REMOTE_HOLD;
    }

    @Override
    public final boolean isVideoCall() {
        boolean z = false;
        // Before answer the requested type decides: any of the four video call types means a video
        // call.
        if (!isAnswered()) {
            CallDefinitions.CallType currentType = callType;
            if (currentType == CallDefinitions.CallType.CALLTYPE_VIDEO || currentType == CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY || currentType == CallDefinitions.CallType.CALLTYPE_VIDEO_BREAKOUT || currentType == CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY_BREAKOUT) {
                z = true;
            }
            return z;
        }
        // After answer, video counts when it is active or on hold on either side; any other status
        // does not.
        switch (call.getVideoStatus()) {
            case MEDIASTATUS_ACTIVE:
            case MEDIASTATUS_LOCAL_HOLD:
            case MEDIASTATUS_REMOTE_HOLD:
                return true;
            default:
                return false;
        }
    }

    /**
     * Get the {@link Call.MediaStatus} of the call's audio
     *
     * @return the {@link Call.MediaStatus}
     */
    public final Call.MediaStatus getAudioStatus() {
        // Falls back to MEDIASTATUS_ERROR when the call or its audio status is null.
        if (call != null && call.getAudioStatus() != null) {
            return call.getAudioStatus();
        }
        return Call.MediaStatus.MEDIASTATUS_ERROR;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("WmcIPCall{mDirection=");
        return StringBuilderUtils.appendAndBuild(builder.append(call.getIncoming()).append(", mCall=").append(IntentDescriber.describe(call)).append(", mCallAnswered=")
                .append(callAnswered).append(", mCurrentCallType=").append(callType).append(", mCallQuality="), callQuality, ", mIsMute=false}");
    }
}
