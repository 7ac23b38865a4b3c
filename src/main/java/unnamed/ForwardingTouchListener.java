/*
 * Lets the owner fragment observe touches by passing each event to its touchListener, which is
 * read at event time so a listener set later still applies.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Forwards touch events to the owner's touch listener, if any, without consuming them.
 */
public final class ForwardingTouchListener implements View.OnTouchListener {
    public final BaseChatInputFragment owner;

    public ForwardingTouchListener(BaseChatInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        BaseChatInputFragment owner = this.owner;
        android.view.View.OnTouchListener touchListener = owner.touchListener;
        if (touchListener != null) {
            touchListener.onTouch(view, event);
            // The listener's return value is dropped, so the event is never consumed here.
            return false;
        }

        return false;
    }
}
