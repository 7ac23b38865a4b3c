package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/** Runs a device action again after the delay (in seconds) the server asked for. */
public final class RetryScheduler {
    private RetryScheduler() {
    }

    public static void schedule(int delay, CrabActionHandler handler, Set<String> identifiers) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!handler.finished) {
                handler.run(identifiers);
            }
        }, delay * 1000L);
    }
}
