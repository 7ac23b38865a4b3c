package unnamed

import android.text.TextUtils
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.R

/**
 * A dialer screen: it has a digits field ([digits], the view with the id
 * `R.id.et_dialer_digits` in its layout) that tells it about key presses (as its
 * [DigitsEditText.dialerListener]), and reads and changes the number typed there.
 */
interface DialerActionListener {

    /** The digits field of the dialer, null while the screen has no view. */
    val digits: DigitsEditText?
        get() = (this as? Fragment)?.view?.findViewById(R.id.et_dialer_digits)

    /** The number typed, without spaces and separators; empty when none. */
    fun refreshCallsStateNumber(): String {
        val text = digits?.text?.toString() ?: return ""
        return text.filter { it.isDigit() || it == '+' || it == '*' || it == '#' || it.isLetter() }
    }

    /** Same as [refreshCallsStateNumber]. */
    fun getNumberText(): String = refreshCallsStateNumber()

    /** Puts [number] in the digits field, with the cursor after it. */
    fun startCallWithNumber(number: String?) {
        val field = digits ?: return
        if (TextUtils.isEmpty(number)) {
            return
        }
        field.setText(number)
        field.setSelection(field.length())
    }

    /** Makes the digits field ready for typing ([editable]) or only showing the number. */
    fun updateDigitsView(editable: Boolean) {
        val field = digits ?: return
        field.isCursorVisible = editable
        field.showKeyboardOnTouch = false
        field.isLongClickable = editable
    }

    /** A key of the dialer was pressed on the digits field. */
    fun onDialerKeyPressed(keyCode: Int) {}
}
