/*
 * Forwards each configuration update to ForegroundManager.INSTANCE together with the library's
 * application context; nothing else is done with the update.
 */
package unnamed;

import com.ixvano.android.msg.WmcApplication;
import com.dortatra.wcl.COMLibApp;
import com.witsoftware.libs.notifications.ForegroundManager;

/**
 * Notifies the foreground manager of configuration updates.
 */
public final class ForegroundConfigListener implements ConfigUpdateListener {
    @Override
    public final void onConfigUpdated() {
        boolean isDebug = WmcApplication.isDebug;
        ForegroundManager.INSTANCE.onConfigurationUpdated(COMLibApp.getContext());
    }
}
