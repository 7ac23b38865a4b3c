package unnamed;

import com.ixvano.android.msg.settings.SettingsManager;

/**
 * Helpers about what the user shares with contacts while chatting (read notifications).
 */
public final class ContactUtils3 {

    /** The states of the read-notification setting, by index: 0 off, 1 on. */
    public static final int[] stateTable = {0, 1};

    private ContactUtils3() {
    }

    /**
     * Whether read (display) notifications are sent when the user has not chosen: the declared
     * value of {@link SettingKey#CHAT_NOTIFICATIONS_ENABLED}.
     */
    public static boolean defaultDisplayNotification() {
        final Boolean declared = ((SettingsStore) SettingsManager.getInstance()).get(SettingKey.CHAT_NOTIFICATIONS_ENABLED);
        return declared == null || declared;
    }
}
