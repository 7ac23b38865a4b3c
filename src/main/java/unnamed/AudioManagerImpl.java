package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's audio service, handed out by {@link AudioServiceLocator}: it records (see
 * {@link AudioRecorderManager}) and plays one clip at a time with a {@link MediaPlayer}, holding
 * the audio focus while playing and pausing when another app takes it. Playback events go to the
 * registered {@link AudioPlayerListener}s on the main thread, with a progress tick every
 * {@value #PROGRESS_INTERVAL_MS} ms while playing. Meant to be driven from the main thread.
 */
public class AudioManagerImpl extends AudioRecorderManager implements AudioPlayer, AudioPlaybackService {
    private static final String TAG = "AudioManagerImpl";

    /** Time between two progress ticks while playing. */
    private static final long PROGRESS_INTERVAL_MS = 200L;

    private final List<AudioPlayerListener> playerListeners = new CopyOnWriteArrayList<>();

    @Nullable
    private MediaPlayer player;

    /** Whether a clip is loaded, keyed {@link #activeId}. */
    private boolean hasActive;

    private int activeId;

    @Nullable
    private String activePath;

    private boolean playing;

    private boolean hasFocus;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            MediaPlayer mp = player;
            if (mp == null || !playing) {
                return;
            }
            int duration = mp.getDuration();
            int position = mp.getCurrentPosition();
            for (AudioPlayerListener listener : playerListeners) {
                listener.onAudioPlayProgress(duration, position);
            }
            mainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            AppLog.info(TAG, "onAudioFocusChange", "Audio focus lost (" + focusChange + "), pausing");
            runOnMain(this::pause);
        }
    };

    /* ------------------------------------------------------------
     *   Listeners
     * ---------------------------------------------------------- */

    /**
     * Registers {@code listener} for playback events if it is an {@link AudioPlayerListener} and
     * for recording events if it is an {@link AudioRecordListener} (both when it is both), once.
     */
    public void addListener(@Nullable Object listener) {
        if (listener instanceof AudioPlayerListener && !playerListeners.contains(listener)) {
            playerListeners.add((AudioPlayerListener) listener);
        }
        if (listener instanceof AudioRecordListener && !getListeners().contains(listener)) {
            getListeners().add((AudioRecordListener) listener);
        }
    }

    /** Stops sending {@code listener} any playback or recording event. */
    public void removeListener(@Nullable Object listener) {
        if (listener == null) {
            return;
        }
        playerListeners.remove(listener);
        getListeners().remove(listener);
    }

    /** Stops sending {@code listener} any recording event, and any playback event too. */
    @Override
    public void removeListener(@Nullable AudioRecordListener listener) {
        removeListener((Object) listener);
    }

    @Override
    public void release(@Nullable Object listener) {
        removeListener(listener);
    }

    /* ------------------------------------------------------------
     *   Playback
     * ---------------------------------------------------------- */

    @Override
    public void play(@Nullable AudioPlayerListener listener, @Nullable String path, int id) {
        addListener(listener);
        play(id, path);
    }

    @Override
    public void play(int id, @Nullable String path) {
        if (!load(id, path)) {
            return;
        }
        if (!playing) {
            start();
        }
    }

    @Override
    public void preparePlayback(@Nullable AudioPlayerListener listener, @Nullable String path, int id) {
        addListener(listener);
        if (load(id, path) && !playing && player != null) {
            player.seekTo(0);
        }
    }

    @Override
    public void playFrom(int position, int id, @Nullable String path) {
        if (!load(id, path) || player == null) {
            return;
        }
        int target = Math.max(0, position);
        int duration = player.getDuration();
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        player.seekTo(target);
    }

    @Override
    public void resumePlayback(int id, @Nullable String path) {
        if (isActive(id) && player != null) {
            if (!playing) {
                start();
            }
        } else {
            play(id, path);
        }
    }

    @Override
    public void pause() {
        MediaPlayer mp = player;
        if (mp == null || !playing) {
            return;
        }
        try {
            mp.pause();
        } catch (IllegalStateException e) {
            AppLog.warn(TAG, "pause", "Unable to pause: " + e);
        }
        playing = false;
        mainHandler.removeCallbacks(progressTick);
        abandonFocus();
        dispatch(AudioPlayerListener::onAudioPlayPause);
    }

    @Override
    public void pausePlayback() {
        pause();
    }

    @Override
    public void stopPlayback() {
        boolean wasPlaying = playing;
        releasePlayer();
        if (wasPlaying) {
            dispatch(AudioPlayerListener::onAudioPlayPause);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && playing;
    }

    @Override
    public boolean isActive(int id) {
        return hasActive && activeId == id;
    }

    @Override
    protected void onBeforeRecording() {
        // The microphone and the player do not share the audio: a playing clip is paused.
        pause();
    }

    /**
     * Makes {@code path} the loaded clip, keyed {@code id}: kept as it is when it already is,
     * otherwise the current clip is dropped and {@code path} is loaded from its start. Returns
     * whether the clip is ready; on failure the listeners are told the error.
     */
    private boolean load(int id, @Nullable String path) {
        if (player != null && hasActive && activeId == id && TextUtils.equals(activePath, path)) {
            return true;
        }
        boolean wasPlaying = playing;
        releasePlayer();
        if (wasPlaying) {
            dispatch(AudioPlayerListener::onAudioPlayPause);
        }
        if (TextUtils.isEmpty(path)) {
            AppLog.error(TAG, "load", "Invalid path for clip " + id);
            dispatchError(new IllegalArgumentException("Invalid audio path"));
            return false;
        }
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            mp.setDataSource(path);
            mp.setOnCompletionListener(this::onCompletion);
            mp.setOnErrorListener(this::onError);
            mp.setOnBufferingUpdateListener(this::onBufferingUpdate);
            mp.prepare();
        } catch (IOException | RuntimeException e) {
            AppLog.error(TAG, "load", "Unable to load " + path + ": " + e);
            mp.release();
            dispatchError(e);
            return false;
        }
        player = mp;
        hasActive = true;
        activeId = id;
        activePath = path;
        playing = false;
        return true;
    }

    private void start() {
        MediaPlayer mp = player;
        if (mp == null) {
            return;
        }
        requestFocus();
        try {
            mp.start();
        } catch (IllegalStateException e) {
            AppLog.error(TAG, "start", "Unable to play " + activePath + ": " + e);
            releasePlayer();
            dispatchError(e);
            return;
        }
        playing = true;
        dispatch(AudioPlayerListener::onAudioPlayStart);
        mainHandler.removeCallbacks(progressTick);
        mainHandler.post(progressTick);
    }

    /** Drops the loaded clip without telling the listeners. */
    private void releasePlayer() {
        mainHandler.removeCallbacks(progressTick);
        MediaPlayer mp = player;
        player = null;
        hasActive = false;
        activePath = null;
        playing = false;
        if (mp != null) {
            try {
                mp.stop();
            } catch (IllegalStateException e) {
                // Not started: nothing to stop.
            }
            mp.release();
        }
        abandonFocus();
    }

    private void onCompletion(MediaPlayer mp) {
        if (mp != player) {
            return;
        }
        // The clip stays loaded: playing it again starts from its beginning.
        playing = false;
        mainHandler.removeCallbacks(progressTick);
        abandonFocus();
        int duration = mp.getDuration();
        int id = activeId;
        for (AudioPlayerListener listener : playerListeners) {
            listener.onAudioPlayFinish(duration, id);
        }
    }

    private boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp != player) {
            return true;
        }
        AppLog.error(TAG, "onError", "what=" + what + " extra=" + extra + " path=" + activePath);
        releasePlayer();
        dispatchError(new IOException("Playback failed, what=" + what + " extra=" + extra));
        return true;
    }

    private void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mp != player) {
            return;
        }
        int duration = Math.max(0, mp.getDuration());
        int buffered = (int) ((long) duration * percent / 100);
        for (AudioPlayerListener listener : playerListeners) {
            listener.onBufferUpdate(percent, buffered);
        }
    }

    private void dispatch(@NonNull PlayerEvent event) {
        runOnMain(() -> {
            for (AudioPlayerListener listener : playerListeners) {
                event.deliver(listener);
            }
        });
    }

    private void dispatchError(@NonNull Exception exception) {
        dispatch(listener -> listener.onAudioPlayError(exception));
    }

    /* ------------------------------------------------------------
     *   Audio focus
     * ---------------------------------------------------------- */

    @SuppressWarnings("deprecation")
    private void requestFocus() {
        AudioManager audioManager = systemAudioManager();
        if (audioManager == null || hasFocus) {
            return;
        }
        int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        hasFocus = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        if (!hasFocus) {
            AppLog.warn(TAG, "requestFocus", "Audio focus refused, playing anyway");
        }
    }

    @SuppressWarnings("deprecation")
    private void abandonFocus() {
        if (!hasFocus) {
            return;
        }
        hasFocus = false;
        AudioManager audioManager = systemAudioManager();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    @Nullable
    private static AudioManager systemAudioManager() {
        Context context = COMLibApp.getContext();
        return context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** One playback event, delivered to each listener. */
    private interface PlayerEvent {
        void deliver(AudioPlayerListener listener);
    }
}
