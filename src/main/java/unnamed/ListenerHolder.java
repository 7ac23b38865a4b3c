package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds change listeners and tells them all of a change on the UI thread (through
 * {@link UiTaskRunnable2}, whose default action runs {@link ChangeListener#onChange()} on each).
 */
public class ListenerHolder {
    /** Action code of {@link UiTaskRunnable2} that notifies the listeners of a holder. */
    private static final int ACTION_NOTIFY = -1;

    public final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Tells every listener of a change, on the UI thread. */
    public void notifyListeners() {
        handler.post(new UiTaskRunnable2(this, ACTION_NOTIFY));
    }
}
