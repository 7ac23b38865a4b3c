package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures on a chat's message list: a tap on the list hides the keyboard and closes the
 * attachment panel, so the messages get the room back.
 */
public final class ChatGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final BaseChatFragment owner;

    public ChatGestureListener(BaseChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        owner.hideKeyboardHelper();
        owner.closeAttachmentPanel();
        return false;
    }
}
