/*
 * Serves three callbacks and casts target to a different type for each: a LocationHolder for
 * location events, a ChatbotHeaderFragment for onFinished and a SettingsListFragment for NAB
 * service switching. The target must match the callback that is invoked, or the cast throws
 * ClassCastException.
 */
package unnamed;

import com.ixvano.android.msg.analytics.AnalyticsManager;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.NABAPI;
import com.dortatra.wcl.api.report.ReportGenericData;

/**
 * Shared callback for NAB service switching, location updates and completion events.
 */
public final class NabEnableCallback implements CompletionCallback, ConversationAPI.LocationCallback, NABAPI.ServiceSwitchCallback {
    public final Object target;

    public NabEnableCallback(final Object target) {
        this.target = target;
    }

    @Override
    public void onLocation(final Location location) {
        final ChatListListener listener = ((LocationHolder) this.target).listener;
        // With no listener the location event is dropped, and the Location value itself is never
        // forwarded.
        if (listener != null) {
            listener.onLocationReceived();
        }
    }

    @Override
    public void onFinished() {
        ((ChatbotHeaderFragment) this.target).getFileChooser();
    }

    @Override
    public void onServiceAvailabilityChanged(final boolean available) {
        final SettingsListFragment settingsListFragment = (SettingsListFragment) this.target;
        settingsListFragment.getClass();
        final ReportGenericData report = ReportBuilder.createReport("ux-setting-start-using-nab");
        // The report records "yes" or "no" before the branch, so it is sent on success and on
        // failure alike.
        report.addPayload("state", available ? "yes" : "no");
        AnalyticsManager.getInstance().report(report);
        LogHelper.debug("onSettingEnabled.onServiceAvailabilityChanged. state=", settingsListFragment.tag, "enableNab.enableService", available);
        // Unavailable closes the enable dialog and logs an error. NAB_MODE_1 closes the dialog and
        // runs a contacts sync with false. Any other mode stores the mode's ordinal under
        // contacts_data_source and runs NabContactsTask with true, leaving the dialog open here.
        if (!available) {
            WmcDialogHelper.dismissDialog(settingsListFragment, "com.ixvano.android.msg.SETTINGS_ENABLE_NAB_SERVICE");
            AppLog.error(settingsListFragment.tag, "enableNab.enableService", "onSettingEnabled.onServiceAvailabilityChanged. Operation failed");
        } else if (ContactUtils.getNabMode() == NabMode.NAB_MODE_1) {
            WmcDialogHelper.dismissDialog(settingsListFragment, "com.ixvano.android.msg.SETTINGS_ENABLE_NAB_SERVICE");
            ContactsSyncManager.INSTANCE.execute(new MultiCallbackAdapter(settingsListFragment), false);
        } else {
            final NabMode nabMode = ContactUtils.getNabMode();
            PreferenceStore.getInstance(false).putInt("contacts_data_source", nabMode.ordinal());
            ContactsSyncManager.INSTANCE.execute(new NabContactsTask(settingsListFragment), true);
        }
    }
}
