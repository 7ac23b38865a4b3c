package unnamed;

import androidx.annotation.NonNull;

/**
 * The loud speaker control of a kind of call: whether the kind supports it, and reading and
 * switching its state.
 */
public interface LoudSpeaker {

    /** Whether calls of {@code callType} can use the loud speaker. */
    boolean isSupportedCallType(@ActiveCall.CallType int callType);

    /** Whether the loud speaker is on. */
    boolean isLoudSpeakerOn();

    /** Switches the loud speaker; {@code listener} is told the state that applies afterwards. */
    void setLoudSpeakerOn(boolean enabled, @NonNull SpeakerStateListener listener);
}
