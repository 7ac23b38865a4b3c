package unnamed;

import com.ixvano.android.msg.media.camera.CameraVideoFragment;

/**
 * Shows the recording just stopped on the video screen; a stop the user asked for also stops the
 * timer.
 */
public final class StopRecordingCallback implements Runnable {

    private final CameraVideoFragment fragment;
    private final boolean userAction;

    public StopRecordingCallback(CameraVideoFragment fragment, boolean userAction) {
        this.fragment = fragment;
        this.userAction = userAction;
    }

    @Override
    public void run() {
        fragment.handler.removeCallbacks(fragment.timerRunnable);
        AppLog.debug(fragment.tag, "stopRecorder", "Recording stopped, user action = " + userAction);
        fragment.showPreview(true);
    }
}
