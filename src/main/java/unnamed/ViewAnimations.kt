package unnamed

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter

/**
 * Short show/hide animations of single views (floating buttons, keypads).
 */
object ViewAnimations {
    private const val DURATION_MILLIS = 200L

    /**
     * Scales [view] in from nothing to its full size and opacity; [listener], if any, is told
     * when the animation starts and ends.
     */
    @JvmStatic
    fun scaleIn(view: View?, listener: ViewPropertyAnimatorListenerAdapter?) {
        if (view == null) {
            return
        }
        ViewCompat.animate(view).cancel()
        view.scaleX = 0f
        view.scaleY = 0f
        view.alpha = 0f
        view.visibility = View.VISIBLE
        ViewCompat.animate(view)
            .scaleX(1f)
            .scaleY(1f)
            .alpha(1f)
            .setDuration(DURATION_MILLIS)
            .setListener(listener)
            .start()
    }

    /**
     * Hides [view], fading it out when [animated]; it ends [View.GONE] when [gone], otherwise
     * [View.INVISIBLE].
     */
    @JvmStatic
    fun hide(view: View?, animated: Boolean, gone: Boolean) {
        if (view == null) {
            return
        }
        val hiddenVisibility = if (gone) View.GONE else View.INVISIBLE
        ViewCompat.animate(view).cancel()
        if (!animated || view.visibility != View.VISIBLE) {
            view.visibility = hiddenVisibility
            return
        }
        ViewCompat.animate(view)
            .alpha(0f)
            .setDuration(DURATION_MILLIS)
            .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationEnd(view: View) {
                    view.visibility = hiddenVisibility
                    view.alpha = 1f
                }
            })
            .start()
    }

    /** A listener of the end of an animation, see [AnimatorListenerWrapper]. */
    open class EndListener : ViewPropertyAnimatorListenerAdapter()
}
