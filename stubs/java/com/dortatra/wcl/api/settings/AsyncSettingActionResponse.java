// Stand-in for the COMLib SDK (not served by any registry): the answer to an asynchronous setting change.
package com.dortatra.wcl.api.settings;

public class AsyncSettingActionResponse {
    private final boolean result;

    /** @param result whether the network applied the change */
    public AsyncSettingActionResponse(boolean result) {
        this.result = result;
    }

    public boolean getResult() {
        return result;
    }
}
