// Stand-in for the COMLib SDK (not served by any registry): the app's settings as the core sees them.
package com.dortatra.wcl.api.settings;

import com.dortatra.wcl.ReportManagerAPI;

/** The app tells the core of each changed or invalidated setting; the stand-in core logs it. */
public abstract class AppSettingsInterface {
    public void notifySettingChanged(int key, Object value) {
        ReportManagerAPI.info("COMLib.Settings", "app setting " + key + " changed to " + value);
    }

    public void notifySettingInvalidated(int key) {
        ReportManagerAPI.info("COMLib.Settings", "app setting " + key + " invalidated");
    }
}
