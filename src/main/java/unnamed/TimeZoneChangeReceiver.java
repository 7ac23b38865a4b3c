/*
 * Clears the date-time formatter's cache when the device time zone changes, so text formatted for
 * the old zone is not reused.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.SafeBroadcastReceiver;
import com.ixvano.android.msg.utils.ConfigUtils;

import java.util.TimeZone;

public final class TimeZoneChangeReceiver extends SafeBroadcastReceiver {
    public final DateTimeFormatterImpl manager;

    public TimeZoneChangeReceiver(DateTimeFormatterImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void onValidIntentReceived(@Nullable Context context, @NonNull Intent intent) {
        int mode = ConfigUtils.mode;
        AppLog.debug("DateTimeFormatterImpl", "initTimeZoneBroadcastReceiver.onValidIntentReceived", "Device time zone changed. " + (TimeZone.getDefault().getDisplayName()));
        // The cache is cleared while holding the manager's monitor, so the clear does not overlap
        // other code that locks the same manager.
        synchronized (this.manager) {
            this.manager.formatCache.clear();
        }
    }
}
