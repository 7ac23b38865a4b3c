package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.annotation.RequiresApi;

/**
 * Registers a receiver on Android 13 and later, where the export flag must be given; the receiver
 * stays exported, as it was on older releases.
 */
@RequiresApi(33)
public final class Api33ReceiverHelper {
    private Api33ReceiverHelper() {
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter,
            Handler handler) {
        return context.registerReceiver(receiver, filter, null, handler, Context.RECEIVER_EXPORTED);
    }
}
