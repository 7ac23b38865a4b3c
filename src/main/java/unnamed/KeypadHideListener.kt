package unnamed

import android.view.View
import androidx.core.view.ViewPropertyAnimatorListener

/**
 * Ends the slide out of the dialer keypad: once it left the screen it is hidden, and enabled
 * again for the next time it slides in.
 */
class KeypadHideListener : ViewPropertyAnimatorListener {

    override fun onAnimationStart(view: View) {}

    override fun onAnimationEnd(view: View) {
        view.visibility = View.GONE
        view.isEnabled = true
        view.isClickable = true
    }

    override fun onAnimationCancel(view: View) {
        view.isEnabled = true
        view.isClickable = true
    }
}
