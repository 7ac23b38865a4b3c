package unnamed

import android.animation.ValueAnimator

/** Makes the status icon of a recording blink: the animated value is its alpha. */
class BlinkAnimatorUpdateListener(@JvmField val fragment: BaseQuickShareFragment) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (fragment.view == null) {
            return
        }
        fragment.statusIconView.imageAlpha = animation.animatedValue as Int
    }
}
