package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Animator listener that makes a view visible as its animation starts, so a view hidden beforehand
 * appears as, for example, a fade-in begins.
 */
public final class VisibleOnStartListener extends AnimatorListenerAdapter {
    public final View view;

    public VisibleOnStartListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        view.setVisibility(View.VISIBLE);
    }

}
