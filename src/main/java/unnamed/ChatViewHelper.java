package unnamed;

import android.view.View;

/**
 * Keeps a chat's messages at their end while the chat's view shrinks (the keyboard opens over the
 * input): once attached ({@link #attach}), each time the view's bottom moves up the screen is
 * scrolled to its end.
 */
public final class ChatViewHelper implements View.OnLayoutChangeListener {

    private final BaseChatFragment fragment;
    private final View view;
    private boolean attached;

    public ChatViewHelper(BaseChatFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    /** Starts following the size of the chat's view; a second call does nothing. */
    public void attach() {
        if (attached || view == null) {
            return;
        }
        attached = true;
        view.addOnLayoutChangeListener(this);
    }

    /** Stops following the size of the chat's view. */
    public void detach() {
        if (attached && view != null) {
            view.removeOnLayoutChangeListener(this);
        }
        attached = false;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom < oldBottom && fragment.isAdded()) {
            v.post(fragment::scrollToEnd);
        }
    }
}
