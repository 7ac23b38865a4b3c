package unnamed

import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.regex.Matcher

/** Makes parts of a text clickable links. */
object LinkHelper {

    /**
     * Makes every match of [matcher] in [text] a link that tells [listener], coloured with the
     * colour (state list) resource [colorRes]; whether any link was made.
     */
    @JvmStatic
    fun applyLinks(text: Spannable, matcher: Matcher, listener: LinkClickListener, colorRes: Int): Boolean {
        matcher.reset(text)
        var applied = false
        while (matcher.find()) {
            val link = matcher.group()
            text.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener.onLinkClicked(link)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    val context = listener.form.context
                    if (context != null && colorRes != 0) {
                        ContextCompat.getColorStateList(context, colorRes)?.let { ds.color = it.defaultColor }
                    }
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            applied = true
        }
        return applied
    }

    /** Lets [textView]'s links be clicked. */
    @JvmStatic
    fun addLinkMovementMethod(textView: TextView) {
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
