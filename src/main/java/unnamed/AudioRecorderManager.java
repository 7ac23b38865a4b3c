package unnamed;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records audio from the microphone into a file (AAC in an MPEG-4 container), one recording at a
 * time, and tells its {@link AudioRecordListener}s on the main thread when a recording starts,
 * stops (the file is complete) or fails. A recording stops by itself when its time or size limit
 * is reached.
 */
public class AudioRecorderManager {
    private static final String TAG = "AudioRecorderManager";

    /** Listeners of the recordings; callers may add to it directly. */
    private final List<AudioRecordListener> listeners = new CopyOnWriteArrayList<>();

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Nullable
    private MediaRecorder recorder;

    @Nullable
    private String recordingPath;

    /** The listeners told about recordings; add to it to be told. */
    @NonNull
    public List<AudioRecordListener> getListeners() {
        return listeners;
    }

    /** Stops telling {@code listener} about recordings. */
    public void removeListener(@Nullable AudioRecordListener listener) {
        listeners.remove(listener);
    }

    /** Whether a recording is running. */
    public synchronized boolean isRecording() {
        return recorder != null;
    }

    /**
     * Starts recording into {@code path}, stopping by itself after {@code timeLimit} ms or
     * {@code sizeLimit} bytes (0 or less: no limit). A recording already running is stopped
     * first. Listeners are told {@link AudioRecordListener#onAudioRecordStart()} or, when the
     * microphone cannot be used, {@link AudioRecordListener#onAudioRecordError()}.
     */
    public void startRecording(@Nullable String path, long timeLimit, long sizeLimit) {
        if (isRecording()) {
            stopRecording();
        }
        if (TextUtils.isEmpty(path)) {
            AppLog.error(TAG, "startRecording", "Invalid recording path");
            dispatchRecordEvent(AudioRecordListener::onAudioRecordError);
            return;
        }
        onBeforeRecording();
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(path);
            if (timeLimit > 0) {
                mediaRecorder.setMaxDuration((int) Math.min(timeLimit, Integer.MAX_VALUE));
            }
            if (sizeLimit > 0) {
                mediaRecorder.setMaxFileSize(sizeLimit);
            }
            mediaRecorder.setOnInfoListener(this::onRecorderInfo);
            mediaRecorder.setOnErrorListener(this::onRecorderError);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            AppLog.error(TAG, "startRecording", "Unable to record to " + path + ": " + e);
            mediaRecorder.release();
            dispatchRecordEvent(AudioRecordListener::onAudioRecordError);
            return;
        }
        synchronized (this) {
            recorder = mediaRecorder;
            recordingPath = path;
        }
        AppLog.info(TAG, "startRecording", "path=" + path + " timeLimit=" + timeLimit + " sizeLimit=" + sizeLimit);
        dispatchRecordEvent(AudioRecordListener::onAudioRecordStart);
    }

    /**
     * Stops the running recording, if any, and tells the listeners
     * {@link AudioRecordListener#onAudioRecordStop()}: the file is complete.
     */
    public void stopRecording() {
        MediaRecorder mediaRecorder;
        String path;
        synchronized (this) {
            mediaRecorder = recorder;
            path = recordingPath;
            recorder = null;
            recordingPath = null;
        }
        if (mediaRecorder == null) {
            return;
        }
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // Stopped right after starting: no valid data was recorded.
            AppLog.warn(TAG, "stopRecording", "Recording to " + path + " stopped without data: " + e);
        } finally {
            mediaRecorder.release();
        }
        AppLog.info(TAG, "stopRecording", "path=" + path);
        dispatchRecordEvent(AudioRecordListener::onAudioRecordStop);
    }

    /** Called before a recording starts, so that a subclass can free the audio (stop a playback). */
    protected void onBeforeRecording() {
    }

    private void onRecorderInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED
                || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED) {
            AppLog.info(TAG, "onInfo", "Recording limit reached, what=" + what);
            runOnMain(() -> {
                if (recorder == mr) {
                    stopRecording();
                }
            });
        }
    }

    private void onRecorderError(MediaRecorder mr, int what, int extra) {
        AppLog.error(TAG, "onError", "what=" + what + " extra=" + extra);
        runOnMain(() -> {
            synchronized (this) {
                if (recorder != mr) {
                    return;
                }
                recorder = null;
                recordingPath = null;
            }
            mr.release();
            dispatchRecordEvent(AudioRecordListener::onAudioRecordError);
        });
    }

    private void dispatchRecordEvent(@NonNull RecordEvent event) {
        runOnMain(() -> {
            for (AudioRecordListener listener : listeners) {
                event.deliver(listener);
            }
        });
    }

    /** Runs {@code task} now when on the main thread, otherwise posts it there. */
    protected final void runOnMain(@NonNull Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /** One recording event, delivered to each listener. */
    private interface RecordEvent {
        void deliver(AudioRecordListener listener);
    }
}
