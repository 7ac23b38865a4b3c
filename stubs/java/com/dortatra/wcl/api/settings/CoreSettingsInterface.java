// Stand-in for the COMLib SDK (not served by any registry): the core's own settings.
package com.dortatra.wcl.api.settings;

import com.dortatra.wcl.ReportManagerAPI;

/** The app tells the core which of its settings changed; the stand-in core logs it. */
public class CoreSettingsInterface {
    public void notifySettingChanged(int key) {
        ReportManagerAPI.info("COMLib.Settings", "core setting " + key + " changed");
    }
}
