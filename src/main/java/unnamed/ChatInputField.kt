package unnamed

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/** The text field of a chat's input form; it tells whether the GIF keyboard may be offered. */
class ChatInputField @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /** Whether the keyboard may offer GIFs for this field. */
    var gifKeyboardAvailable: Boolean = false
        private set

    fun setGifKeyboardAvailable(available: Boolean) {
        gifKeyboardAvailable = available
    }
}
