package unnamed

import android.text.Editable
import android.text.TextWatcher

/**
 * Keeps a text field to at most [limit] characters: longer text is cut and the [listener] told;
 * the [listener] is told the text kept.
 */
class LimitTextWatcher @JvmOverloads constructor(private val listener: Listener, private val limit: Int = DEFAULT_LIMIT) :
    TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        if (editable == null) return
        if (editable.length > limit) {
            editable.delete(limit, editable.length)
            listener.onLimitReached(limit)
        }
        listener.onNameTyped(editable.toString())
    }

    /** Told when the text reached the limit and of the text typed. */
    interface Listener {
        fun onLimitReached(limit: Int)

        fun onNameTyped(name: String)
    }

    companion object {
        const val DEFAULT_LIMIT = 50
    }
}
