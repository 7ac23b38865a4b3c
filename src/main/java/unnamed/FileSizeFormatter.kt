package unnamed

import android.content.Context
import android.text.BidiFormatter
import android.text.TextUtils
import android.view.View
import java.util.Locale

/**
 * Formats a size in bytes for display, such as "512 B", "0.98 KB", "150 MB" or "1.20 GB".
 */
object FileSizeFormatter {

    private val UNITS = arrayOf("B", "KB", "MB", "GB", "TB", "PB")

    /**
     * The size with the largest unit that keeps the number at most 900 (so 1000 bytes shows as
     * "0.98 KB", stepping by 1024). Bytes, and numbers of 100 or more, show no decimals; smaller
     * scaled numbers keep two. In right-to-left locales the text is wrapped so number and unit
     * stay together. Empty when [context] is null.
     */
    @JvmStatic
    fun formatFileSize(context: Context?, size: Long): String {
        context ?: return ""
        val negative = size < 0
        var value = (if (negative) -size else size).toFloat()
        var unit = 0
        while (value > 900 && unit < UNITS.size - 1) {
            value /= 1024
            unit++
        }
        val pattern = if (unit == 0 || value >= 100) "%.0f" else "%.2f"
        var text = String.format(
            Locale.getDefault(), "%1\$s %2\$s",
            String.format(pattern, if (negative) -value else value), UNITS[unit]
        )
        val locale = context.resources.configuration.locales[0]
        if (TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL) {
            text = BidiFormatter.getInstance(true).unicodeWrap(text)
        }
        return text
    }
}
