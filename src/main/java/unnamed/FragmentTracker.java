package unnamed;

/**
 * Shows a settings row again after its state changed (for example when the registration came or
 * went), on the chat details screen that lists it, on the UI thread.
 */
public final class FragmentTracker {

    private FragmentTracker() {
    }

    /** Redraws the row [settingId] of [fragment] when it is a chat details screen that is still shown. */
    public static void track(WmcBaseFragment fragment, String settingId) {
        if (!(fragment instanceof ChatDetailsBaseFragment)) {
            return;
        }
        final ChatDetailsBaseFragment screen = (ChatDetailsBaseFragment) fragment;
        screen.runOnUiThread(() -> {
            if (!ActivityStateChecker.isActive(screen)) {
                return;
            }
            SettingsAdapter adapter = screen.getSettingsAdapter();
            adapter.refreshItem(adapter.indexOf(settingId));
        });
    }
}
