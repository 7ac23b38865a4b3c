/*
 * Option handler for the send-typing-notification setting. The value is read from the settings
 * provider and the preferences, and both a sync update and a user toggle emit a report with the
 * new state.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.settings.SettingsManager;
import com.dortatra.wcl.api.report.ReportGenericData;

public final class TypingNotificationSetting extends ListItemOption.OptionHandler {
    @Override
    @Nullable
    public final Object getValue() {
        return getValueFromSettings();
    }

    @Override
    public final void setValueFromSync(@NonNull Object value) {
        final boolean enabled;
        try {
            // A value that cannot be turned into a boolean is logged, wrapped with the setting
            // name, and the method returns without reporting.
            enabled = TypingValidator.toBoolean(value);
        } catch (IllegalArgumentException e) {
            AppLog.logException(new IllegalArgumentException("setValueFromSync " + "setting_send_typing_notification", e));
            return;
        }
        final ReportGenericData data = ReportBuilder.createReport("ux-setting-send-typing-notification");
        // The state is recorded as yes or no, and the same boolean is put under
        // is_typing_notifications_enabled on the object that addEntry returns.
        ReportHelper.addEntry(data, "state", enabled ? "yes" : "no", data, false).putBoolean("is_typing_notifications_enabled", enabled);
    }

    @NonNull
    @Override
    public final Boolean getValueFromSettings() {
        final PreferenceStore prefs = PreferenceStore.get(false);
        final SettingsProvider instance = SettingsManager.getInstance();
        // Combines the provider's SEND_TYPING_NOTIFICATION value with the preferences entry under
        // that key; the provider instance must be a SettingsProviderImpl or the cast fails.
        return MmsSettingsHelper.readFlag(((SettingsProviderImpl) instance).get(SettingKey.SEND_TYPING_NOTIFICATION), prefs, "is_typing_notifications_enabled");
    }

    @Override
    public final void onValueChanged(WmcBaseFragment fragment, RecyclerView.Adapter adapter, boolean enabled) {
        final ReportGenericData data = ReportBuilder.createReport("ux-setting-send-typing-notification");
        ReportHelper.addEntry(data, "state", enabled ? "yes" : "no", data, false).putBoolean("is_typing_notifications_enabled", enabled);
    }
}
