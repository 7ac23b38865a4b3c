package unnamed

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.ixvano.android.msg.components.slidingpanel.SlidingPanel

/**
 * The slide of the location screen's bottom panels (the sliding panel of entries and the location's
 * details): shown ([show]), they slide up into place from [locationHeight] pixels below; hidden,
 * they slide down by as much. The slide is never longer than the [map] is high.
 */
class SlideAnimationHelper(
    private val show: Boolean,
    private val locationHeight: Int,
    private val contactsLayout: SlidingPanel,
    private val locationDetailsLayout: RelativeLayout,
    private val map: FrameLayout
) {

    /** The distance, in pixels, the panels slide. */
    private val distance: Float
        get() {
            val mapHeight = map.height
            return (if (mapHeight > 0) minOf(locationHeight, mapHeight) else locationHeight).toFloat()
        }

    /** The animator sliding [view] (one of the two panels). */
    fun getViewAnimator(view: View): Animator {
        require(view === contactsLayout || view === locationDetailsLayout) { "Not a panel of the location screen: $view" }
        val from = if (show) distance else 0f
        val to = if (show) 0f else distance
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, from, to)
    }
}
