/*
 * Mirrors BroadcastReceiver's onReceive and goAsync so that another object can take a broadcast
 * and its pending result.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public interface ReceiverDelegate {
    void onReceive(final Context context, final Intent intent);

    BroadcastReceiver.PendingResult goAsync();
}
