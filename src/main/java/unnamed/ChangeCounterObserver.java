/*
 * Counts content changes: every callback, including self-changes, increments the shared
 * ChangeCounter.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public final class ChangeCounterObserver extends ContentObserver {

    public ChangeCounterObserver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onChange(boolean selfChange) {
        ChangeCounter.counter.incrementAndGet();
    }
}
