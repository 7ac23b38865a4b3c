package unnamed;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.media.camera.CameraPhotoFragment;
import com.ixvano.android.msg.media.camera.CameraRecorderActivity;
import com.ixvano.android.msg.media.camera.CameraVideoFragment;

/**
 * Start-up of a camera screen, selected by [action]: 1 shows the single camera of the recorder
 * screen (video or photo, as it was asked for) with the screen as its listener.
 */
public final class RecorderStartRunnable implements Runnable {

    private final CameraRecorderActivity activity;
    private final int action;

    public RecorderStartRunnable(CameraRecorderActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        if (action != 1) {
            AppLog.warning("RecorderStartRunnable", "run", "Unknown action " + action);
            return;
        }
        if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        if (activity.videoMode) {
            CameraVideoFragment fragment = new CameraVideoFragment();
            fragment.initFromIntent(activity.getIntent());
            fragment.listener = activity;
            activity.videoFragment = fragment;
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_fragment_root, fragment).commitNow();
        } else {
            CameraPhotoFragment fragment = new CameraPhotoFragment();
            fragment.initFromIntent(activity.getIntent());
            fragment.listener = activity;
            activity.photoFragment = fragment;
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_fragment_root, fragment).commitNow();
        }
    }
}
