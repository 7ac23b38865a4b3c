package unnamed;

import android.view.View;

/**
 * Taps on the camera screen's mode labels, selected by [action]: 1 switches between photo and
 * video.
 */
public final class CameraClickListener implements View.OnClickListener {

    private final CameraSwitchListener target;
    private final int action;

    public CameraClickListener(CameraSwitchListener target, int action) {
        this.target = target;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        if (action == 1) {
            target.onSwitchModeClick();
            target.updateCameraIcon();
        } else {
            AppLog.warning("CameraClickListener", "onClick", "Unknown action " + action);
        }
    }
}
