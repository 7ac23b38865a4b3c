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
public abstract class ActiveCall {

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
}
