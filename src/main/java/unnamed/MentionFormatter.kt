package unnamed

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import com.dortatra.wcl.URI
import com.ixvano.android.msg.notifications.NotificationHelper

/**
 * Shows the mentions of a message's text by name: each tagged participant written in the text
 * as `@number` becomes `@Name`.
 */
object MentionFormatter {
    /** [text] with the mentions of [tagged] replaced by their names; bold unless [plain]. */
    @JvmStatic
    fun format(context: Context, tagged: List<URI>, text: String?, plain: Boolean): CharSequence {
        val result = SpannableStringBuilder(text ?: "")
        for (uri in tagged) {
            val username = uri.username ?: continue
            if (username.isEmpty()) {
                continue
            }
            val mention = "@$username"
            val name = "@" + NotificationHelper.getDisplayName(context, uri)
            var start = result.indexOf(mention)
            while (start >= 0) {
                result.replace(start, start + mention.length, name)
                if (!plain) {
                    result.setSpan(StyleSpan(Typeface.BOLD), start, start + name.length, 0)
                }
                start = result.indexOf(mention, start + name.length)
            }
        }
        return result
    }
}
