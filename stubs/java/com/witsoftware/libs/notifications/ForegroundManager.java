// Stand-in for the maker's notifications library (not served by any registry): brings the foreground service's ongoing notification up to date after a configuration change.
package com.witsoftware.libs.notifications;

import android.content.Context;

public final class ForegroundManager {

    public static final ForegroundManager INSTANCE = new ForegroundManager();

    private ForegroundManager() {
    }

    /** Posts the ongoing notification of NotificationForegroundService again, if one is shown. */
    public void onConfigurationUpdated(Context context) {
        NotificationForegroundService.repostCurrent(context);
    }
}
