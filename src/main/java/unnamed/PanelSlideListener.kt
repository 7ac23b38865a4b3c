/*
 * Animates a LocationFragment's contacts slider and location-details container together when panel
 * sizes change. SlideAnimationHelper builds one animator per view from showLocationPanel and the
 * location height. The animator set plays both at once. PanelAnimationListener receives the same
 * direction flag.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.ixvano.android.msg.components.slidingpanel.SlidingPanel

class PanelSlideListener(
    val owner: LocationFragment,
    val showLocationPanel: Boolean
) : SizeListener {

    override fun animatePanels(currentContactsHeight: Int, currentLocationHeight: Int) {
        // Nothing is animated until both the map fragment and its container exist.
        val mapFragment = owner.mapFragment ?: return
        val map: FrameLayout = mapFragment.mapContainer ?: return
        val contactsLayout: SlidingPanel = owner.binding.locationPickerSlider
        val locationDetailsLayout: RelativeLayout = owner.binding.rlButtonsContainer
        val panels = SlideAnimationHelper(showLocationPanel, currentLocationHeight, contactsLayout, locationDetailsLayout, map)
        val animatorSet = AnimatorSet()
        val contactsAnimator = panels.getViewAnimator(contactsLayout)
        val locationDetailsAnimator = panels.getViewAnimator(locationDetailsLayout)
        animatorSet.playTogether(contactsAnimator, locationDetailsAnimator)
        // Decelerates when showing the location panel and accelerates when hiding it.
        val accelerateDecelerateInterpolator: TimeInterpolator = if (showLocationPanel) {
            DecelerateInterpolator()
        } else {
            AccelerateInterpolator()
        }
        animatorSet.interpolator = accelerateDecelerateInterpolator
        animatorSet.addListener(PanelAnimationListener(owner, showLocationPanel))
        animatorSet.start()
    }
}
