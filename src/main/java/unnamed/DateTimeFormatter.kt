package unnamed

import android.content.Context
import android.text.format.DateUtils
import androidx.annotation.AttrRes
import java.util.Date

/**
 * Formats dates and times with the patterns of the current theme and locale. The one
 * implementation, [DateTimeFormatterImpl], is created on first use of [getInstance]; the
 * companion also holds the plain formatting helpers the media screens and call timers use.
 */
interface DateTimeFormatter {

    /** [date] formatted with the pattern array of theme attribute [patternId]; [isTime] for time arrays. */
    fun formatDateTime(date: Date, @AttrRes patternId: Int, isTime: Boolean): String

    companion object {

        @Volatile
        private var instance: DateTimeFormatter? = null

        /** The single formatter, created on first call. */
        @JvmStatic
        fun getInstance(): DateTimeFormatter {
            instance?.let { return it }
            synchronized(this) {
                return instance ?: DateTimeFormatterImpl().also { instance = it }
            }
        }

        /** A duration of [durationMs] as a timer shows it: "mm:ss", or "hh:mm:ss" with [withHours]. */
        @JvmStatic
        fun format(durationMs: Long, withHours: Boolean): String = RecordingUtils.formatDuration(durationMs, withHours)

        /** [date] as date and time; empty without a date or context. */
        @JvmStatic
        fun formatDate(context: Context?, date: Date?): String {
            if (context == null || date == null) return ""
            return DateUtils.formatDateTime(context, date.time,
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR)
        }
    }
}
