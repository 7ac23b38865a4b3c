package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Passes the chat's touch events to a gesture detector without consuming them.
 */
public final class GestureTouchListener implements View.OnTouchListener {
    public final BaseChatFragment owner;

    public GestureTouchListener(BaseChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        BaseChatFragment owner = this.owner;
        owner.refreshToolbar();

        // A new detector is built for every event, so gestures that span several events may not be
        // recognized.
        new GestureDetector(owner.getActivity(), new ChatGestureListener(owner)).onTouchEvent(event);

        owner.isHidePending = false;
        owner.getInputForm().getMessageComposer();

        // The event is never consumed, so the view's own handling still runs.
        return false;
    }
}
