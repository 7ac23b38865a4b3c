package unnamed;

import androidx.annotation.NonNull;

import java.util.HashMap;

/**
 * Told by the calls manager how the calls change: a call changed state, the calls' states were
 * reported as a map, the audio of a call (or its route) changed, or no call is left. Every method
 * does nothing unless overridden, so a screen picks the events it follows.
 */
public interface CallStateListener {

    /** A call changed state. */
    default void onCallStateChanged() {
    }

    /** The states of the calls, as a map reported by the calls manager. */
    default void onCallStateMapChanged(@NonNull HashMap map) {
    }

    /** The audio of a call changed (mute, hold, stream). */
    default void onCallAudioStateChanged() {
    }

    /** The audio route of the calls changed (speaker, headset, bluetooth). */
    default void onAudioRouteChanged() {
    }

    /** No call is left. */
    default void onCallStateIdle() {
    }

    /** The media of the call in progress received [rxByteSize] and sent [txByteSize] bytes so far. */
    default void onProgress(long rxByteSize, long txByteSize) {
    }

    /** A transfer during the call (a shared file) has sent [sent] of [total] bytes. */
    default void onTransferSizeChanged(long sent, long total) {
    }
}
