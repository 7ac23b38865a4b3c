// Stand-in for the COMLib SDK (not served by any registry): settings kept on the network.
package com.dortatra.wcl.api;

import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

/** Settings that are read and changed on the network, answered asynchronously. */
public class SettingsAPI {
    /** Told how a change of an asynchronous setting ended. */
    public interface SetAsyncSettingCallback {
        void onAsyncSettingSet(Settings.SettingId id, AsyncSettingActionResponse response);
    }

    public SettingsAPI(COMLib comLib) {
    }
}
