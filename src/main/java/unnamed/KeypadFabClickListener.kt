package unnamed

import android.view.View

/**
 * The keypad button of the dialer, shown while the keypad is slid away: brings the keypad back and
 * hides the button. [kind] 0 is the dialer.
 */
class KeypadFabClickListener(private val fragment: CallsDialerFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val keypad = fragment.keypadContainer ?: return
        keypad.animate().cancel()
        keypad.translationX = 0f
        keypad.isEnabled = true
        keypad.isClickable = true
        keypad.visibility = View.VISIBLE
        v.visibility = View.GONE
    }
}
