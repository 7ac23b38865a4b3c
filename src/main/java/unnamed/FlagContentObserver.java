/*
 * Content observer that sets the shared FlagHolder.flag to true on every change notification,
 * whatever the selfChange value.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public final class FlagContentObserver extends ContentObserver {
    @Override
    public final void onChange(boolean selfChange) {
        FlagHolder.flag.set(true);
    }

    public FlagContentObserver(Handler handler) {
        super(handler);
    }
}
