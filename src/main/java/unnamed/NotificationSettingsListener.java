package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.dortatra.wcl.URI;

/**
 * A chat screen told when a chat was muted or unmuted (the mute manager's
 * {@link MuteStateListener}, under the name the chat screens use): the screen shows its title
 * again, on the main thread, with or without the muted icon.
 */
public interface NotificationSettingsListener extends MuteStateListener {

    /** Shows the chat's title again. */
    void updateTitle();

    @Override
    default void onMuteStateChanged(URI uri, boolean muted) {
        new Handler(Looper.getMainLooper()).post(this::updateTitle);
    }
}
