package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/**
 * The digits field of a dialer: the number typed with the keypad. Touching it places the cursor
 * without opening the soft keyboard unless [showKeyboardOnTouch]; key presses are told to the
 * [dialerListener].
 */
class DigitsEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {

    /** The dialer this field belongs to. */
    var dialerListener: DialerActionListener? = null

    /** Whether touching the field opens the soft keyboard. */
    var showKeyboardOnTouch: Boolean = false
        set(value) {
            field = value
            showSoftInputOnFocus = value
        }

    init {
        showSoftInputOnFocus = false
    }

    /** The digits typed; never null (an empty text before any). */
    override fun getText(): Editable = super.getText() ?: Editable.Factory.getInstance().newEditable("")

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        showSoftInputOnFocus = showKeyboardOnTouch
        return super.onTouchEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        dialerListener?.onDialerKeyPressed(keyCode)
        return super.onKeyDown(keyCode, event)
    }
}
