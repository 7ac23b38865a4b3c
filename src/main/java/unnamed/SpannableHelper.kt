package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** Styles parts of texts. */
object SpannableHelper {

    /** [text] with the characters from [start] up to [end] drawn in [color]. */
    @JvmStatic
    fun colorize(text: CharSequence, color: Int, start: Int, end: Int): CharSequence {
        val spannable = SpannableString(text)
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
