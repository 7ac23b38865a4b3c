package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.ixvano.android.msg.media.preview.PhotoPreviewActivity;

/**
 * UI work after a picture file was stored, selected by [action]: 7 returns the cropped picture of
 * the photo preview screen (its path, as FILE_PATH) to the caller and closes the screen.
 */
public final class MediaReadyRunnable implements Runnable {

    private final int action;
    private final Object target;
    private final String mediaPath;

    public MediaReadyRunnable(int action, Object target, String mediaPath) {
        this.action = action;
        this.target = target;
        this.mediaPath = mediaPath;
    }

    @Override
    public void run() {
        if (action != 7) {
            AppLog.warning("MediaReadyRunnable", "run", "Unknown action " + action + " for " + target);
            return;
        }
        PhotoPreviewActivity activity = (PhotoPreviewActivity) target;
        if (activity.isFinishing()) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("com.ixvano.android.msg.intent.extra.FILE_PATH", mediaPath);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
