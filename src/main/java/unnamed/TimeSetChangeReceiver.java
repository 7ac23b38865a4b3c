package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvano.android.msg.SafeBroadcastReceiver;

/**
 * Drops the cached formatters when the device clock is set, so that they are rebuilt on next use.
 */
public final class TimeSetChangeReceiver extends SafeBroadcastReceiver {
    public final DateTimeFormatterImpl manager;

    public TimeSetChangeReceiver(DateTimeFormatterImpl manager) {
        this.manager = manager;
    }

    @Override
    public final void onValidIntentReceived(@Nullable Context context, @NonNull Intent intent) {
        AppLog.debug("DateTimeFormatterImpl", "initTimeSetBroadcastReceiver.onValidIntentReceived", "Device time changed.");
        // The formatter uses the cache under its own lock.
        synchronized (manager) {
            manager.formatCache.clear();
        }
    }
}
