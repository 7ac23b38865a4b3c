package unnamed

import android.content.Context
import androidx.annotation.StringRes

/**
 * A text that is either given as is or as a string resource, resolved against a context when it is
 * shown.
 */
class LocalizedText(
    val text: CharSequence?,
    @StringRes val resId: Int = 0
) {
    constructor(@StringRes resId: Int) : this(null, resId)

    /** The given text, else the string resource, else null. */
    fun resolve(context: Context): CharSequence? {
        if (text != null) return text
        return if (resId != 0) context.getText(resId) else null
    }
}
