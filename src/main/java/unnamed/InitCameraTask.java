/*
 * Runs a job posted for a screen, chosen by action: 0 reports a wrong backup passcode, 2 sets up
 * the video camera screen. Setup gives the fragment's controller a new preview and opens a camera.
 * The record button then calls toggleRecording, which uses that controller and the fragment's
 * recording flag.
 */
package unnamed;

import android.content.Context;

import com.ixvano.android.msg.media.camera.CameraPreview;
import com.ixvano.android.msg.media.camera.CameraVideoFragment;
import com.ixvano.android.msg.media.camera.VideoCameraController;

import java.io.File;

/**
 * Camera set-up posted by a screen, selected by [action] (0: the backup passcode screen shows a
 * wrong passcode): 2 initialises the camera of the video
 * screen (controller, preview surface, the wanted camera) and makes its record button start and
 * stop recordings.
 */
public final class InitCameraTask implements Runnable {

    private final Object target;
    private final int action;

    public InitCameraTask(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        // Any action other than 2 or 0 is only logged as a warning.
        if (action == 2) {
            initVideoCamera((CameraVideoFragment) target);
        } else if (action == 0) {
            ((BackupPasscodeFragment) target).onWrongPasscode();
        } else {
            AppLog.warning("InitCameraTask", "run", "Unknown action " + action + " for " + target);
        }
    }

    private static void initVideoCamera(final CameraVideoFragment fragment) {
        // The task runs later than it was posted, so a detached fragment or one without a view is
        // left untouched.
        if (!fragment.isAdded() || fragment.getView() == null) {
            return;
        }
        Context context = fragment.requireContext();
        VideoCameraController controller = fragment.controller;
        // The controller is stored on the fragment so that toggleRecording finds it.
        if (controller == null) {
            controller = new VideoCameraController();
            fragment.controller = controller;
        }
        if (fragment.quality != null) {
            controller.videoQuality = fragment.quality;
        }
        controller.enabled = true;
        controller.previewContainerMode = fragment.previewContainerMode;
        controller.addListener(fragment);
        CameraPreview preview = new CameraPreview(context, controller);
        preview.mirrored = fragment.frontCamera;
        fragment.preview = preview;
        controller.attachPreview(preview);
        // Clearing the container first leaves only one preview if setup runs again.
        fragment.previewContainer.removeAllViews();
        fragment.previewContainer.addView(preview, 0);
        fragment.takePictureButton.setOnClickListener(view -> toggleRecording(fragment));
        // A front camera request on a device without one falls back to the back camera.
        if (fragment.frontCamera && controller.hasFrontCamera(context)) {
            controller.openFrontCamera();
        } else {
            controller.openBackCamera();
        }
    }

    /** Starts a recording, or stops the running one. */
    private static void toggleRecording(CameraVideoFragment fragment) {
        // While recording, a tap only stops the recording.
        if (fragment.recording) {
            fragment.stopRecorder(true);
            return;
        }
        VideoCameraController controller = fragment.controller;
        if (controller == null) {
            return;
        }
        FileSaveRequest request = new FileSaveRequest();
        // For example, a tap at 12345 ms gives the name video_12345.mp4 for a temporary file.
        request.fileName = "video_" + System.currentTimeMillis() + ".mp4";
        request.temporary = true;
        FileServiceImpl files = (FileServiceImpl) FileManagerProvider.getInstance();
        File file = files.getFile(files.createTemporaryFileName(request));
        // Refused audio focus is only logged; the recording is still started.
        if (!RecordingUtils.requestAudioFocus(fragment)) {
            AppLog.warning(fragment.tag, "startRecorder", "Audio focus not granted");
        }
        // The recording flag, start time and timer change only when startRecording reports
        // success.
        if (controller.startRecording(file, 0, fragment.sizeLimit)) {
            fragment.recording = true;
            fragment.recordStartTime = android.os.SystemClock.uptimeMillis();
            fragment.handler.post(fragment.timerRunnable);
            if (fragment.recordTimerText != null) {
                fragment.recordTimerText.setVisibility(android.view.View.VISIBLE);
            }
        }
    }
}
