package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * Ends the animation of the location screen's bottom controls: the map buttons are shown or hidden
 * ([show]) with their margins updated, and the sliding panel comes back when it can be shown with
 * its entries.
 */
class BottomControlsCallback(private val fragment: LocationFragment, private val show: Boolean) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        if (fragment.view == null) return
        fragment.setMapButtonsContainerVisibility(show, true)
        if (show && !fragment.params.useSendFab && fragment.canShowSlider(true)) {
            fragment.setSlidingPanelVisibility(true)
        }
    }
}
