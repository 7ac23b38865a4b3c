package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.ixvano.android.msg.components.PulseImageView;

/** Starts the next pulse of a {@link PulseImageView} when one ends, while the view is shown. */
public final class PulseAnimatorListener extends AnimatorListenerAdapter {
    public final PulseImageView view;
    private boolean cancelled;

    public PulseAnimatorListener(PulseImageView view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            view.startPulse();
        }
    }
}
