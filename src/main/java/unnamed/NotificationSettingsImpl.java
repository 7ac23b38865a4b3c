package unnamed;

import com.dortatra.wcl.URI;

/**
 * The chat notification settings under the name the chat screens use: the app's mute manager
 * ({@link MuteManagerImpl}), which this delegates to. Reached through
 * {@link NotificationSettingsProvider#get}.
 */
public class NotificationSettingsImpl implements MuteManager {

    static final NotificationSettingsImpl INSTANCE = new NotificationSettingsImpl();

    protected NotificationSettingsImpl() {
    }

    @Override
    public boolean isMuted(URI uri) {
        return MuteManagerImpl.getInstance().isMuted(uri);
    }

    /** Tells {@code listener} when a chat is muted or unmuted. */
    public void addListener(MuteStateListener listener) {
        MuteManagerImpl.getInstance().addListener(listener);
    }

    /** Stops telling {@code listener}. */
    public void removeListener(MuteStateListener listener) {
        MuteManagerImpl.getInstance().removeListener(listener);
    }
}
