package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Passes the chat's touch events to a gesture detector without consuming them.
 */
public final class GestureTouchListener implements View.OnTouchListener {
    public final BaseChatFragment owner;
    private GestureDetector detector;

    public GestureTouchListener(BaseChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        BaseChatFragment owner = this.owner;
        owner.refreshToolbar();

        // One detector is kept across events, so gestures that span several events are recognized.
        if (detector == null) {
            detector = new GestureDetector(owner.getActivity(), new ChatGestureListener(owner));
        }
        detector.onTouchEvent(event);

        owner.isHidePending = false;
        owner.getInputForm().getMessageComposer();

        // The event is never consumed, so the view's own handling still runs.
        return false;
    }
}
