package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.ixvano.android.msg.media.camera.CameraVideoFragment;

/**
 * Work run when a screen resumes, selected by [action]: 2 brings the camera of the video screen
 * back with its controls (it was released on pause) unless it shows a recording; 6 subscribes the message sync
 * follower ({@link SyncManagerImpl}) to the engine's sync progress once the engine is ready.
 */
public final class ResumeCameraTask implements Runnable {

    private final Object target;
    private final int action;

    public ResumeCameraTask(Object target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void run() {
        if (action == 6) {
            COMLibApp.comLibInstance().subscribeSyncProgressChanged((SyncManagerImpl) target);
            return;
        }
        if (action != 2) {
            AppLog.warning("ResumeCameraTask", "run", "Unknown action " + action + " for " + target);
            return;
        }
        CameraVideoFragment fragment = (CameraVideoFragment) target;
        if (!fragment.isResumed()) {
            return;
        }
        if (fragment.preview != null) {
            fragment.preview.paused = false;
        }
        if (fragment.previewMode) {
            fragment.showPreview(true);
        } else {
            // The camera comes back with its controls; a camera released on pause opens again.
            if (fragment.controller != null && fragment.controller.camera == null) {
                fragment.initCamera();
            }
            fragment.backToCamera();
        }
    }
}
