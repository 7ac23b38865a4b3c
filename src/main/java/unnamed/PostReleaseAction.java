package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.dortatra.wcl.COMLibApp;

/**
 * Done when a recording's recorder was released (action 0): the system sounds muted while
 * recording are turned on again.
 */
public final class PostReleaseAction implements Runnable {

    private final int action;

    public PostReleaseAction(int action) {
        this.action = action;
    }

    @Override
    public void run() {
        if (action != 0) {
            AppLog.warning("PostReleaseAction", "run", "Unknown action " + action);
            return;
        }
        AudioManager audioManager = (AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_UNMUTE, 0);
        }
    }
}
