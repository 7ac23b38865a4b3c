/*
 * Handles the setting for sending chat display notifications, stored as the boolean
 * im_send_display_notification. User toggles and sync updates take the same steps: send an
 * analytics report with state yes or no, write the preference, then invalidate the matching app
 * setting. getStoredValue and readPreference return the stored value, or a default from
 * ChatPeerUtils when none is stored.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvano.android.msg.analytics.AnalyticsManager;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.report.ReportGenericData;
import com.dortatra.wcl.api.settings.Settings;

public final class SendDisplayNotificationSetting extends SettingItems.OptionHandler {
    @Override
    public final void onSettingChanged(boolean changed) {
        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_SENDIMDISPLAYNOTIFICATIONENABLED);
    }

    @Override
    @Nullable
    public final Object getStoredValue() {
        return readPreference();
    }

    @Override
    public final void setValueFromSync(@NonNull Object value) {
        boolean enabled;
        try {
            // A value that cannot be converted is reported and then ignored: no analytics report,
            // no write and no invalidation.
            enabled = SyncValues.toBoolean(value);
        } catch (IllegalArgumentException e) {
            AppLog.report(new IllegalArgumentException("setValueFromSync ".concat("setting_notification_displayed_chat"), e));
            return;
        }
        ReportGenericData data = ReportBuilder.create("ux-setting-send-read-notification");
        data.addPayload("state", enabled ? "yes" : "no");
        AnalyticsManager.getInstance().sendReport(data);
        int[] stateTable = ChatPeerUtils.stateTable;
        // The write comes before the invalidation, so the new value is already stored by the time
        // the setting is invalidated.
        PreferenceStore.get(false).putBoolean("im_send_display_notification", enabled);
        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_SENDIMDISPLAYNOTIFICATIONENABLED);
    }

    @Override
    @NonNull
    public final Boolean readPreference() {
        // With no stored value, the default comes from ChatPeerUtils instead of a fixed constant.
        return PreferenceStore.get(false).getBoolean("im_send_display_notification", ChatPeerUtils.defaultDisplayNotification());
    }

    @Override
    public final void onToggleChanged(WmcBaseFragment fragment, RecyclerView.Adapter adapter, boolean enabled) {
        ReportGenericData data = ReportBuilder.create("ux-setting-send-read-notification");
        data.addPayload("state", enabled ? "yes" : "no");
        AnalyticsManager.getInstance().sendReport(data);
        int[] stateTable = ChatPeerUtils.stateTable;
        PreferenceStore.get(false).putBoolean("im_send_display_notification", enabled);
        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_SENDIMDISPLAYNOTIFICATIONENABLED);
    }
}
