package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import com.ixvano.android.msg.components.slidingpanel.SlidingPanel

/** Settles a [SlidingPanel] in the state its slide animation ended in. */
class PanelAnimationCallback(@JvmField val panel: SlidingPanel) : AnimatorListenerAdapter() {

    /** Whether the animation opens the panel; set by [PanelAnimator]. */
    var opening = false

    override fun onAnimationEnd(animation: Animator) {
        panel.isOpen = opening
        panel.visibility = if (opening) View.VISIBLE else View.GONE
        panel.translationY = 0f
    }
}
