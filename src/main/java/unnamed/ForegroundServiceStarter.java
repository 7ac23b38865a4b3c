/*
 * Starts the intent's service through Context.startForegroundService, which expects the service to
 * call startForeground promptly.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Starts services in the foreground.
 */
public final class ForegroundServiceStarter {
    public static void startService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
