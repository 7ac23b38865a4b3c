package com.ixvano.android.msg.media.camera;

import android.media.CamcorderProfile;
import android.media.MediaRecorder;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppLog;
import unnamed.ResourceUtils;

/**
 * The camera controller of the video screen: it records the camera's preview with sound into
 * {@link #outputFile} at the chosen {@link #videoQuality}, through a MediaRecorder that holds the
 * camera while recording.
 */
public class VideoCameraController extends CameraAutoFocusHandler {

    /** The recorder of the running recording; null while not recording. */
    public MediaRecorder mediaRecorder;
    /** The stream the recording is written through; closed when the recording ends. */
    public Closeable recorderOutput;
    /** How the preview is laid out in its container (see CameraPreviewContainer). */
    public int previewContainerMode = 2;

    public VideoCameraController() {
        tag = "VideoCameraController";
    }

    /** The path of the recording's file; empty before a recording started. */
    public synchronized String getOutputPath() {
        return outputFile != null ? outputFile.getAbsolutePath() : "";
    }

    /**
     * Starts recording the open camera into [file], at most [maxDurationMs] long and [maxSizeBytes]
     * big (0 for no limit); returns whether recording started.
     */
    public synchronized boolean startRecording(File file, int maxDurationMs, long maxSizeBytes) {
        if (camera == null || mediaRecorder != null) {
            return false;
        }
        MediaRecorder recorder = new MediaRecorder();
        FileOutputStream output = null;
        try {
            camera.unlock();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            int cameraId = cameraFacing == CameraFacing.CAMERA_FRONT ? 1 : 0;
            recorder.setProfile(CamcorderProfile.get(cameraId, profileOf(videoQuality)));
            output = new FileOutputStream(file);
            recorder.setOutputFile(output.getFD());
            if (maxDurationMs > 0) {
                recorder.setMaxDuration(maxDurationMs);
            }
            if (maxSizeBytes > 0) {
                recorder.setMaxFileSize(maxSizeBytes);
            }
            recorder.prepare();
            recorder.start();
            mediaRecorder = recorder;
            recorderOutput = output;
            outputFile = file;
            return true;
        } catch (IOException | RuntimeException e) {
            AppLog.error(tag, "startRecording", "Unable to record: " + e);
            recorder.release();
            if (output != null) {
                ResourceUtils.release(output);
            }
            try {
                camera.reconnect();
            } catch (IOException | RuntimeException ignored) {
                AppLog.warning(tag, "startRecording", "Unable to take the camera back");
            }
            return false;
        }
    }

    /** Forgets the finished recording's recorder and stream (its file stays). */
    public synchronized void clearRecordingState() {
        ResourceUtils.release(recorderOutput);
        recorderOutput = null;
        mediaRecorder = null;
    }

    private static int profileOf(VideoQuality quality) {
        if (quality == VideoQuality.HIGH) {
            return CamcorderProfile.QUALITY_HIGH;
        }
        if (quality == VideoQuality.LOW) {
            return CamcorderProfile.QUALITY_LOW;
        }
        return CamcorderProfile.QUALITY_480P;
    }
}
