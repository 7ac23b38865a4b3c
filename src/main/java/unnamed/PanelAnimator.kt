package unnamed

import android.view.View
import com.ixvano.android.msg.components.slidingpanel.SlidingPanel

/** Slides a [SlidingPanel] open (up from below) or closed (down out of view). */
class PanelAnimator {

    /** Slides [panel] open or closed; [callback] settles its state at the end. */
    fun animate(panel: SlidingPanel, open: Boolean, callback: PanelAnimationCallback) {
        callback.opening = open
        val height = panel.height.toFloat()
        panel.animate().cancel()
        if (open) {
            panel.visibility = View.VISIBLE
            panel.translationY = height
            panel.animate().translationY(0f).setDuration(DURATION_MS).setListener(callback).start()
        } else {
            panel.animate().translationY(height).setDuration(DURATION_MS).setListener(callback).start()
        }
    }

    companion object {
        private const val DURATION_MS = 250L
    }
}
