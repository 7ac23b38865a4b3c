/*
 * Invalidates ContentCache each time a change is reported, after the base onChange runs; the
 * handler passed to the constructor selects the thread on which onChange runs.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public final class ContentChangeObserver extends ContentObserver {
    public ContentChangeObserver(Handler handler) {
        super(handler);
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        ContentCache.invalidate();
    }
}
