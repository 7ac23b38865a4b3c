package unnamed

import android.view.KeyEvent
import android.view.View

/**
 * The erase button of the dialer: deletes the digit before the cursor (or the selected digits).
 * [kind] 0 is the dialer.
 */
class EraseClickListener(private val fragment: CallsDialerFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        val digits = fragment.digits ?: return
        digits.onKeyDown(KeyEvent.KEYCODE_DEL, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
        digits.onKeyUp(KeyEvent.KEYCODE_DEL, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
        if (digits.length() == 0) {
            fragment.contactName = null
        }
    }
}
