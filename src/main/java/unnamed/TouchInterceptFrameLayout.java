/*
 * Frame layout that forwards touches to the host's touch listener, passing the host's target view.
 * The listener is read on each event, so the host can set or clear it at any time.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class TouchInterceptFrameLayout extends FrameLayout {
    public final TouchInterceptHost host;

    public TouchInterceptFrameLayout(TouchInterceptHost touchInterceptHost, Context context) {
        super(context);
        this.host = touchInterceptHost;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        TouchInterceptHost touchInterceptHost = this.host;
        TouchListener touchListener = touchInterceptHost.touchListener;
        // Without a listener, every touch is intercepted here and then consumed, so child views
        // receive none.
        if (touchListener == null) {
            return true;
        }
        touchListener.onTouch(touchInterceptHost.targetView, motionEvent);
        // With a listener, the intercepted event is only observed; returning false lets it
        // continue to the children.
        return false;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        TouchInterceptHost touchInterceptHost = this.host;
        TouchListener touchListener = touchInterceptHost.touchListener;
        if (touchListener == null) {
            return true;
        }
        touchListener.onTouch(touchInterceptHost.targetView, event);
        // Events that reach this layout itself are always consumed.
        return true;
    }
}
