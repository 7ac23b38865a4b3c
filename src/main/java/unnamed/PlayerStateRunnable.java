package unnamed;

import com.ixvano.android.msg.media.ui.AudioPlayerActivity;

/**
 * UI work after the player's state changed, selected by [action]: 0 shows the play or pause
 * button of the audio player screen for the new state.
 */
public final class PlayerStateRunnable implements Runnable {

    private final AudioPlayerActivity activity;
    private final int action;

    public PlayerStateRunnable(AudioPlayerActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void run() {
        if (action == 0) {
            if (!activity.isFinishing()) {
                activity.setupBottomBar();
            }
        } else {
            AppLog.warning("PlayerStateRunnable", "run", "Unknown action " + action);
        }
    }
}
