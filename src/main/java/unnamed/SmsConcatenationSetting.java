/*
 * Settings entry for SMS concatenation: it is available only when messages can span at least one
 * part and both feature checks pass, and its reset removes the "allow_sms_concatenation"
 * preference.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class SmsConcatenationSetting implements ChatReadListener, PreviewEventListener, FragmentProvider {

    @Override
    public void resetPlaySoundSetting() {
        PreferenceStore.getStore(false).remove("allow_sms_concatenation");
    }

    @Override
    public Fragment createFragment() {
        return new VoWifiListSettingsFragment();
    }

    @Override
    public boolean isAvailable() {
        // All three conditions must hold; the part count is checked first, so the flags are not
        // consulted when it is below 1.
        return SmsLengthUtils.getMaxSmsParts() >= 1 && FeatureFlags.isSmsConcatSupported() && FeatureFlags.isFeatureEnabled();
    }

    public static void logException(String str) {
        // The message is wrapped in a new RuntimeException so that it is logged as a throwable.
        AppLog.logThrowable(new RuntimeException(str));
    }
}
