package unnamed

import android.view.View
import android.view.animation.Animation
import com.ixvano.android.msg.R

/**
 * Follows the fade out of the call controls of [fragment]: while it runs the controls count as
 * fading; at its end they are hidden, the screen goes fullscreen and a new animation may start.
 */
class ControlsFadeOutListener(private val fragment: OngoingCallFragment) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        // The mirror of the fade in, which sets FADE_OUT while it runs.
        fragment.controlsState = ControlsState.FADE_IN
        fragment.controlsAnimating = true
    }

    override fun onAnimationEnd(animation: Animation) {
        fragment.controlsState = ControlsState.STOPPED
        fragment.controlsAnimating = false
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            return
        }
        val view = fragment.requireView()
        view.findViewById<View>(R.id.call_actions_container).visibility = View.INVISIBLE
        view.findViewById<View>(R.id.call_control_container).visibility = View.INVISIBLE
        fragment.setFullscreenUi(false)
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
