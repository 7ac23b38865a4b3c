/*
 * Fades a view in or out over a short fixed time and passes the start, cancel and end events on to
 * the caller's listener. Each call first cancels any fade still running on the view. The end step
 * then sets the view's final visibility and opacity.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Fades a view in (made visible first) or out (made invisible at the end, its opacity restored),
 * then tells the listener given.
 */
class VisibilityAnimator {

    fun animate(view: View, show: Boolean, listener: Animator.AnimatorListener) {
        view.animate().cancel()
        if (show) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
        }
        view.animate()
            .alpha(if (show) 1f else 0f)
            .setDuration(DURATION_MS)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) = listener.onAnimationStart(animation)

                override fun onAnimationCancel(animation: Animator) = listener.onAnimationCancel(animation)

                override fun onAnimationEnd(animation: Animator) {
                    // The view's animator is shared by every animate() call on it, so the listener
                    // is cleared here so that later fades don't run this end step again.
                    view.animate().setListener(null)
                    if (!show) {
                        view.visibility = View.INVISIBLE
                    }
                    view.alpha = 1f
                    listener.onAnimationEnd(animation)
                }
            })
            .start()
    }

    private companion object {
        const val DURATION_MS = 150L
    }
}
