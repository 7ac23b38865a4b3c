package unnamed

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/** This text with the characters from [start] to [end] (exclusive) drawn in [color]. */
fun CharSequence.applySpan(color: Int, start: Int, end: Int): CharSequence {
    val spannable = SpannableString(this)
    spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}
