package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import com.ixvano.android.msg.R

/**
 * Keeps [button] enabled only while [input] holds some text. When the input carries the tag
 * [R.id.tag_input_gravity_update] set to true, the input is also centred while it is empty (so the
 * hint shows centred) and aligned to the start once text is typed.
 */
class ButtonEnablingTextWatcher(private val input: EditText, private val button: View) : TextWatcher {

    init {
        update(input.text)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        update(s)
    }

    private fun update(text: CharSequence?) {
        val empty = text.isNullOrBlank()
        button.isEnabled = !empty
        if (input.getTag(R.id.tag_input_gravity_update) == true) {
            val gravity = if (empty) Gravity.CENTER else Gravity.START or Gravity.CENTER_VERTICAL
            if (input.gravity != gravity) {
                input.gravity = gravity
            }
        }
    }
}
