package unnamed

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * Settles the location screen's bottom panels once they slid ([PanelSlideListener]): shown
 * ([show]), the map buttons' margins are updated; hidden, the map buttons and the sliding panel
 * are hidden. Either way the panels are put back in their places.
 */
class PanelAnimationListener(private val owner: LocationFragment, private val show: Boolean) : AnimatorListenerAdapter() {

    override fun onAnimationStart(animation: Animator) {
        if (show && owner.view != null) {
            owner.binding.rlButtonsContainer.visibility = View.VISIBLE
        }
    }

    override fun onAnimationEnd(animation: Animator) {
        if (owner.view == null) return
        val binding = owner.binding
        binding.locationPickerSlider.translationY = 0f
        binding.rlButtonsContainer.translationY = 0f
        if (show) {
            owner.updateMapButtonsPaddingBottom()
        } else {
            owner.setMapButtonsContainerVisibility(false, true)
            owner.setSlidingPanelVisibility(false)
        }
    }
}
