package unnamed

import android.content.Context
import android.text.format.Formatter

/** File sizes as the user reads them. */
object FileSizeUtils {
    /** [bytes] as a short size text ("1.2 MB"). */
    @JvmStatic
    fun byteToString(context: Context, bytes: Long): String = Formatter.formatShortFileSize(context, bytes)
}
