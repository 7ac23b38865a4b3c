package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Class for listening to the animator that shows/hides the chat input
 */
public final class AnimatorVisibilityListener extends AnimatorListenerAdapter {
    public final BaseChatInputFragment owner;
    public final boolean hideOnEnd;

    public AnimatorVisibilityListener(BaseChatInputFragment owner, boolean hideOnEnd) {
        this.owner = owner;
        this.hideOnEnd = hideOnEnd;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Hide the input container once the animation has finished
        if (this.hideOnEnd) {
            BaseChatInputFragment owner = this.owner;
            owner.inputContainer.setVisibility(View.GONE);
            owner.onHideComplete();
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Make the input container visible so that the animation is shown
        this.owner.inputContainer.setVisibility(View.VISIBLE);
    }
}
