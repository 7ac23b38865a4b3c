package unnamed;

/**
 * A setting's side action (typically putting its stored value back to the default). The
 * implementers name their one action differently, so each name is declared here as a default
 * that does nothing; an implementer overrides the one it performs.
 */
public interface ChatReadListener {

    /** Puts the setting's stored value back to its default: the reset the implementer performs. */
    default void restoreDefault() {
        resetPlaySoundSetting();
        sendMessage();
        onChatRead();
        perform();
        clearCsCallHeadFlag();
    }

    /** Tells the settings that hold the setting that its value changed, so they read it again. */
    default void updateSettings() {
    }

    /** Removes the setting's stored value (so its default applies again). */
    default void perform() {
    }

    /** Removes the stored "allow call head during CS calls" flag (so its default applies again). */
    default void clearCsCallHeadFlag() {
    }

    /** Clears the stored preferences of the setting (file transfer or quick share ones). */
    default void onChatRead() {
    }

    /** Resets the "play sound in chat" notification setting to its default. */
    default void resetPlaySoundSetting() {
    }

    /** Resets the "send message with the return key" setting to its default. */
    default void sendMessage() {
    }

    /** Sends the read notifications again after their setting changed. */
    default void sendReadNotification() {
    }

    /** Whether read notifications are sent. */
    default boolean isReadNotificationEnabled() {
        return false;
    }

    /** Resets the MMS delivery report setting to its default. */
    default void applyDeliveryReportSetting() {
    }

    /** Removes the stored "revoke file type" option (so its default applies again). */
    default void revokeFileTypeOption() {
    }

    /** Removes the stored revocation option (so its default applies again). */
    default void clearRevocationOption() {
    }
}
