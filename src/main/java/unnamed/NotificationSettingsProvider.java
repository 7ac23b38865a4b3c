package unnamed;

/** Gives the chat notification settings (the mute manager, see {@link NotificationSettingsImpl}). */
public final class NotificationSettingsProvider {

    private NotificationSettingsProvider() {
    }

    /** The app's chat notification settings. */
    public static MuteManager get() {
        return NotificationSettingsImpl.INSTANCE;
    }
}
