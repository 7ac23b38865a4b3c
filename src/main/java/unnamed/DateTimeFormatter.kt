package unnamed

import android.content.Context
import android.text.format.DateUtils
import java.util.Date

/**
 * Formats dates the way the media screens show them (date and time in the user's format).
 */
object DateTimeFormatter {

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
