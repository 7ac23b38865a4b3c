package unnamed

import android.util.Patterns

/** Patterns found in message content. */
object ContentPatterns {
    /** Whether [content] holds a web address. */
    @JvmStatic
    fun containsUrl(content: String?): Boolean =
        content != null && Patterns.WEB_URL.matcher(content).find()
}
