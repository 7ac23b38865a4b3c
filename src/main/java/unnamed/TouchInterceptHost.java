package unnamed;

import android.view.View;
import androidx.annotation.Nullable;

/**
 * Holds the listener that a {@link TouchInterceptFrameLayout} passes its touch events to, and the
 * view those events are reported for.
 */
public class TouchInterceptHost {
    /** Receives the touch events; while null the frame consumes them itself. */
    @Nullable
    public TouchListener touchListener;
    /** The view the events are reported for. */
    public View targetView;

    public TouchInterceptHost(View targetView) {
        this.targetView = targetView;
    }
}
