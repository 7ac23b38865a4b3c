package unnamed

import android.animation.ValueAnimator
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.Toolbar

/** The logo of a toolbar (a conversation's avatar), set with an optional fade-in. */
class ToolbarLogo(private val toolbar: Toolbar) {

    /** Shows [drawable] as the logo; [animate] fades it in. */
    fun setDrawable(drawable: Drawable?, animate: Boolean) {
        toolbar.logo = drawable
        if (drawable == null || !animate) {
            return
        }
        val animator = ValueAnimator.ofInt(0, 255)
        animator.duration = FADE_MS
        animator.addUpdateListener { drawable.alpha = it.animatedValue as Int }
        animator.start()
    }

    companion object {
        private const val FADE_MS = 200L
    }
}
