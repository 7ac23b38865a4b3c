/*
 * Implements two listener roles from one mode value: sending resets the return-key preference, and
 * the enabled check depends on mode and feature flags.
 */
package unnamed;

public final class SendKeyOption implements ChatReadListener, PreviewEventListener {

    public final int mode;
    public SendKeyOption(int mode) {
        this.mode = mode;
    }

    @Override
    public void sendMessage() {
        // Clears the stored "send_message_with_return_key" preference through the store instance
        // obtained with false.
        PreferenceStore.getInstance(false).reset("send_message_with_return_key");
    }

    @Override
    public boolean isEnabled() {
        // Mode 1 is enabled if either the config feature or the primary flag is on; any other mode
        // uses only the secondary flag.
        switch (this.mode) {
            case 1:
                return ConfigManager.instance.isFeatureEnabled() || FeatureFlags.isPrimaryEnabled();
            default:
                return FeatureFlags.isSecondaryEnabled();
        }
    }
}
