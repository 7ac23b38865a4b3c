package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * A call in progress as the call screens see it, whatever carries it (an IP call of the
 * messaging engine, a call of the phone): its peer and participants, direction, technology, and
 * whether it is answered, on hold or a video call.
 */
public abstract class ActiveCall implements CallRequest {

    /** The kind of call whose controls are asked for (1 and 3 can use the loud speaker). */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallType {
    }

    /** The technology that carries a call: 0 unknown, 1 VoIP, 2 circuit-switched. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallTech {
    }

    /** The same values as {@link CallTech}, as {@link #getTechnology()} reports them. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Technology {
    }

    /** The direction of a call: 0 outgoing, 1 incoming. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Direction {
    }

    /** Same as {@link #getCallId()}. */
    public String callId() {
        return getCallId();
    }

    /** Same as {@link #getCallType()}. */
    public CallDefinitions.CallType callType() {
        return getCallType();
    }

    /** Same as {@link #getPeerInfo()}. */
    public CallInfo peer() {
        return getPeerInfo();
    }

    /** The call is over: it is no longer ongoing. */
    public boolean isEnded() {
        return !isOngoing();
    }

    /**
     * Whether answering the call needs no permission of the app: a circuit-switched call (2) is
     * carried by the phone, not by the app's microphone and camera.
     */
    public boolean isPermissionExempt() {
        return getTechnology() == 2;
    }

    /** Whether the call has no audio stream. */
    public abstract boolean hasNoAudio();

    /** The type of call asked for (voice, video...). */
    @NonNull
    public abstract CallDefinitions.CallType getCallType();

    @Direction
    public abstract int getDirection();

    /** The key that identifies the call. */
    @NonNull
    public abstract String getCallId();

    /** What carries the call (1: an IP call of the messaging engine). */
    public abstract int getCallKind();

    /** The other parties of the call. */
    @NonNull
    public abstract List getParticipants();

    /** The peer as the call screens pass it on. */
    public abstract CallInfo getPeerInfo();

    @Technology
    public abstract int getTechnology();

    /** The peer's address. */
    @NonNull
    public abstract URI getPeer();

    /** Whether the call has not ended yet. */
    public abstract boolean isOngoing();

    /** Whether the call was answered. */
    public abstract boolean isAnswered();

    /** Whether this side put the call on hold. */
    public abstract boolean isOnLocalHold();

    /** Whether the peer put the call on hold. */
    public abstract boolean isOnRemoteHold();

    /** Whether the call is (or is asked to be) a video call. */
    public abstract boolean isVideoCall();

    /** The peer's address, under the name the call screens use. */
    @NonNull
    public URI getUri() {
        return getPeer();
    }

    /** Same as {@link #isVideoCall()}. */
    public boolean isVideo() {
        return isVideoCall();
    }

    /**
     * The kind of call whose controls are asked for ({@link CallType}): 2 a video call, 3 a call
     * of the phone network, 1 any other voice call.
     */
    @CallType
    public int getType() {
        if (isVideoCall()) {
            return 2;
        }
        return getTechnology() == 2 ? 3 : 1;
    }

    /** The kind of call the audio route (loud speaker) is asked for: the same as {@link #getType()}. */
    @CallType
    public int getRoute() {
        return getType();
    }

    /** Same as {@link #getCallId()}. */
    @NonNull
    public String getId() {
        return getCallId();
    }

    /**
     * The state of the call as the call screens and receivers read it: 1 while an incoming call
     * rings, 2 while the peer asks for video ({@link CallSession#STATE_UPGRADE_INCOMING}), else 0.
     */
    public int getState() {
        if (isRinging()) {
            return 1;
        }
        return getVideoRequestState() == CallSession.STATE_UPGRADE_INCOMING ? 2 : 0;
    }

    /** Whether this side's microphone is muted in this call. */
    public boolean isMuted() {
        return CallSession.isMuted(getCallId());
    }

    /** Whether the call is incoming. */
    public boolean isIncoming() {
        return getDirection() == 1;
    }

    /** Whether an incoming call rings: it came in and is not answered yet. */
    public boolean isRinging() {
        return isIncoming() && !isAnswered() && isOngoing();
    }

    /** Whether either side holds the call. */
    public boolean isOnHold() {
        return isOnLocalHold() || isOnRemoteHold();
    }

    /** Whether the call goes on: neither side holds it. */
    public boolean isActive() {
        return !isOnHold();
    }

    /** The number of other parties in the call. */
    public int getParticipantCount() {
        return getParticipants().size();
    }

    /** Whether the call has more than one other party. */
    public boolean isConference() {
        return getParticipantCount() > 1;
    }

    /** The peer as shown in the call screens. */
    @NonNull
    public URI getDisplayPeer() {
        return getPeer();
    }

    /** The address the call goes to, as a contact point of the peer. */
    @NonNull
    public PeerAddress getContactPoint() {
        return new PeerAddress(getPeer());
    }

    /** The address of a call's peer: its URI and the address (number) written from it. */
    public static final class PeerAddress {
        @NonNull
        public final URI uri;

        public PeerAddress(@NonNull URI uri) {
            this.uri = uri;
        }

        /** The number (or user name) of the peer, or the whole URI when it has none. */
        @NonNull
        public String getAddress() {
            String username = uri.getUsername();
            return username != null ? username : uri.toString();
        }
    }

    /** Whether the call can carry video: it is not a call of the phone network. */
    public boolean hasVideoCapability() {
        return getTechnology() != 2;
    }

    /** The rotation of this call's camera, in degrees (see {@link CallSession}). */
    public int getCameraRotation() {
        CallSession session = CallSession.of(this);
        return session == null ? 0 : session.getCameraRotation();
    }

    /** Whether a video upgrade of this call was asked and is not answered yet. */
    /** The state of a switch to video ({@link CallSession#STATE_UPGRADE_INCOMING} when the peer asks for it). */
    public int getVideoRequestState() {
        return CallSession.stateOf(getCallId());
    }

    public boolean isUpgrading() {
        return CallSession.isUpgradePending(getCallId());
    }
}
