package unnamed

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.ixvano.android.msg.R

/**
 * A tap on the video of a call shows the hidden call controls again (and hides them after a
 * while), or hides them when they are shown.
 */
class ControlsTouchListener(private val fragment: OngoingCallFragment) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked != MotionEvent.ACTION_UP) {
            return event.actionMasked == MotionEvent.ACTION_DOWN
        }
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            return false
        }
        val controls = fragment.requireView().findViewById<View>(R.id.call_control_container)
        if (controls.visibility == View.VISIBLE) {
            fragment.fadeOutControls()
        } else {
            fragment.updateControlsForFadeOut()
            fragment.scheduleAutoHideForCurrentCall(true)
        }
        return true
    }
}
