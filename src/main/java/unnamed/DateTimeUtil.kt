package unnamed

import android.content.Context
import android.text.format.DateUtils
import java.util.Date

/** Formats dates for the user, in the device's locale. */
object DateTimeUtil {

    /** [date] as a date with its year, and its time of day too with [withTime]. */
    @JvmStatic
    fun formatDate(context: Context, date: Date, withTime: Boolean): String {
        var flags = DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR
        if (withTime) {
            flags = flags or DateUtils.FORMAT_SHOW_TIME
        }
        return DateUtils.formatDateTime(context, date.time, flags)
    }
}
