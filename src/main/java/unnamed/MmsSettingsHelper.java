/*
 * Combines small static helpers for hashing, length sums and preference reads with two listener
 * callbacks: a quick-share availability check and a reset of the MMS delivery report preference.
 */
package unnamed;

public final class MmsSettingsHelper implements PreviewEventListener, ChatReadListener {
    public static int combineHash(int hash, int multiplier, boolean flag) {
        // For example, combineHash(7, 31, true) adds Boolean.hashCode(true) to 7 and then
        // multiplies the sum by 31.
        return (Boolean.hashCode(flag) + hash) * multiplier;
    }

    public static int combineLength(int length, String str) {
        // String.valueOf turns a null str into "null", which adds 4 to the length.
        return String.valueOf(str).length() + length;
    }

    public static Boolean readFlag(Boolean defaultValue, PreferenceStore pStore, String key) {
        return pStore.getBoolean(key, defaultValue);
    }

    @Override
    public boolean isFeatureEnabled() {
        return QuickShareUtils.isQuickShareActionAvailable(3);
    }

    @Override
    public void applyDeliveryReportSetting() {
        PreferenceStore.getInstance(false).reset("mms_delivery_report_req");
    }
}
