/*
 * Each frame copies the animated radius into the ring's item, then invalidates the view, which
 * also makes the colour set by the colour listener show on screen.
 */
package unnamed;

import android.animation.ValueAnimator;

import com.ixvano.android.msg.components.PulseImageView;

/** Moves one pulse ring's radius along its animation and redraws the view. */
public final class PulseRadiusListener implements ValueAnimator.AnimatorUpdateListener {
    public final PulseImageView view;
    public final PulseImageView.PulseItem item;

    public PulseRadiusListener(PulseImageView view, PulseImageView.PulseItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values, such as one made with ofInt; anything else
        // fails this cast.
        item.radius = (Integer) animation.getAnimatedValue();
        view.invalidate();
    }
}
