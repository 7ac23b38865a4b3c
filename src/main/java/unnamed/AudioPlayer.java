package unnamed;

import androidx.annotation.Nullable;

/**
 * The app's single audio player. One clip is "active" at a time, keyed by an id chosen by the
 * screen that plays it (for example -1 for the audio player screen, -2 for a recording's
 * preview), so that a screen can tell whether the current playback is its own.
 */
public interface AudioPlayer {

    /** Registers {@code listener} and plays {@code path} as clip {@code id}. */
    void play(@Nullable AudioPlayerListener listener, @Nullable String path, int id);

    /** Plays {@code path} as clip {@code id}; continues it if it is already the active clip. */
    void play(int id, @Nullable String path);

    /** Registers {@code listener} and loads {@code path} as clip {@code id}, ready to play from its start. */
    void preparePlayback(@Nullable AudioPlayerListener listener, @Nullable String path, int id);

    /** Loads {@code path} as clip {@code id} if needed and moves to {@code position} ms, keeping the playing state. */
    void playFrom(int position, int id, @Nullable String path);

    /** Continues clip {@code id}, or plays {@code path} as clip {@code id} when another clip is active. */
    void resumePlayback(int id, @Nullable String path);

    /** Pauses the playback. */
    void pause();

    /** Pauses the playback (same as {@link #pause()}). */
    void pausePlayback();

    /** Stops the playback and forgets the active clip. */
    void stopPlayback();

    /** Whether a clip is playing now. */
    boolean isPlaying();

    /** Whether the active clip is the one keyed {@code id}. */
    boolean isActive(int id);
}
