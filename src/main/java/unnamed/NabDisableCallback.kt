package unnamed

import com.dortatra.wcl.api.NABAPI
import com.ixvano.android.msg.analytics.AnalyticsManager

/**
 * Told when the network address book service was switched off from the settings screen: closes
 * the progress dialog and rebuilds the list.
 */
class NabDisableCallback(@JvmField val fragment: SettingsListFragment) : NABAPI.ServiceSwitchCallback {

    override fun onServiceAvailabilityChanged(available: Boolean) {
        val report = ReportBuilder.createReport("ux-setting-stop-using-nab")
        report.addPayload("state", if (available) "no" else "yes")
        AnalyticsManager.getInstance().report(report)
        WmcDialogHelper.dismissDialog(fragment, "com.ixvano.android.msg.SETTINGS_ENABLE_NAB_SERVICE")
        if (available) {
            AppLog.error("SettingsListFragment", "disableNab.disableService", "Operation failed")
        }
        fragment.postOnUiThread(Runnable { fragment.onSettingStateChanged() })
    }
}
