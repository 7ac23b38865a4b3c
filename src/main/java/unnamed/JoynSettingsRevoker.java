/*
 * Works with two stores: clears the file type option from preferences and peer settings, and reads
 * the last-seen flag from configuration.
 */
package unnamed;

import com.ixvano.android.msg.peers.PeerSettingsManager;

/**
 * Removes the file type option and reports whether the last-seen capability is active.
 */
public final class JoynSettingsRevoker implements PreviewEventListener, ChatReadListener {
    /**
     * The parts are joined in order, with the number last. For example, (7, "a", "b", "c") gives
     * "abc7".
     */
    public static String concatParts(final int number, final String first, final String second, final String third) {
        return new StringBuilder(first).append(second).append(third).append(number).toString();
    }

    /**
     * The code is prefixed directly to the message, with no separator. For example, 3 and "x" log
     * "3x".
     */
    public static void logMessage(final int code, final String message) {
        DebugLog.log(code + message);
    }

    /**
     * The key is removed from both the preference store and the peer settings, so neither keeps
     * the option.
     */
    @Override
    public void revokeFileTypeOption() {
        PreferenceStore.get(false).remove("revoke_file_type_option");
        ((PeerSettingsImpl) PeerSettingsManager.getInstance()).removeSetting("revoke_file_type_option");
    }

    /**
     * True only when the config key is true and the config is enabled. A missing key reads as
     * false.
     */
    @Override
    public boolean isLastSeenActive() {
        ConfigManager config = ConfigManager.instance;
        return config.getBoolean("/application/capdiscovery/ext/joyn/lastseenactive",
                false)
                && config.enabled;
    }
}
