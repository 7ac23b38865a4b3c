package unnamed;

import androidx.annotation.Nullable;

/**
 * Listener of the shared audio player's playback: start, pause, progress ticks, buffering, end
 * and errors. The player delivers the {@code onAudioPlay...} events and {@link #onBufferUpdate};
 * by default these forward to the shorter names some screens implement instead
 * ({@link #onPlayerStateChanged}, {@link #onTimeChanged}, {@link #onPlaybackCompleted},
 * {@link #onPlaybackError}). Events arrive on the main thread.
 */
public interface AudioPlayerListener {

    /** Playback started or resumed. */
    default void onAudioPlayStart() {
        onPlayerStateChanged();
    }

    /** Playback paused or stopped. */
    default void onAudioPlayPause() {
        onPlayerStateChanged();
    }

    /** Progress tick while playing: the clip's {@code duration} and the current {@code position}, in ms. */
    default void onAudioPlayProgress(int duration, int position) {
        onTimeChanged(position, duration);
    }

    /**
     * Playback reached the end: {@code duration} of the clip in ms and {@code id}, the key the
     * playback was started with.
     */
    default void onAudioPlayFinish(int duration, int id) {
        onPlaybackCompleted();
    }

    /** Playback failed. */
    default void onAudioPlayError(@Nullable Exception exception) {
        onPlaybackError(exception);
    }

    /** Playing or paused state changed (see {@link #onAudioPlayStart}, {@link #onAudioPlayPause}). */
    default void onPlayerStateChanged() {
    }

    /** Buffering of a streamed clip: {@code percent} buffered, that is {@code mesc} ms of it. */
    default void onBufferUpdate(int percent, int mesc) {
    }

    /** Playback position changed (see {@link #onAudioPlayProgress}), in ms. */
    default void onTimeChanged(int currentTime, int totalTime) {
    }

    /** Playback failed (see {@link #onAudioPlayError}). */
    default void onPlaybackError(@Nullable Exception exception) {
    }

    /** Playback reached the end (see {@link #onAudioPlayFinish}). */
    default void onPlaybackCompleted() {
    }
}
