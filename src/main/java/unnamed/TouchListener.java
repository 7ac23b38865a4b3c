package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Receives the touch events that a view passes on.
 */
public interface TouchListener {
    /**
     * @return true when the listener consumed the event
     */
    boolean onTouch(View view, MotionEvent event);
}
