package unnamed

import android.util.Patterns

/** Tells whether a text is a web url. */
object UrlValidator {

    @JvmStatic
    fun isUrl(text: String?): Boolean = !text.isNullOrEmpty() && Patterns.WEB_URL.matcher(text).matches()
}
