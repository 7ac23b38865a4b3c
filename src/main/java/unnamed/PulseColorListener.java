package unnamed;

import android.animation.ValueAnimator;

import com.ixvano.android.msg.components.PulseImageView;

/** Moves one pulse ring's colour along its animation (the radius listener redraws). */
public final class PulseColorListener implements ValueAnimator.AnimatorUpdateListener {
    public final PulseImageView.PulseItem item;

    public PulseColorListener(PulseImageView.PulseItem item) {
        this.item = item;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        item.color = (Integer) animation.getAnimatedValue();
    }
}
