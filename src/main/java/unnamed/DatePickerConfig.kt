package unnamed

import java.util.Calendar

/** A date picker content of a dialog, set by calendars: the date shown first and the earliest date allowed. */
class DatePickerConfig : DialogContent(KIND_DATE_PICKER) {

    /** The date shown first ([time]). */
    var selectedDate: Calendar?
        get() = time.takeIf { it >= 0 }?.let { Calendar.getInstance().apply { timeInMillis = it } }
        set(value) {
            time = value?.timeInMillis ?: -1
        }

    /** The earliest date allowed ([minTime]). */
    var minDate: Calendar?
        get() = minTime.takeIf { it >= 0 }?.let { Calendar.getInstance().apply { timeInMillis = it } }
        set(value) {
            minTime = value?.timeInMillis ?: -1
        }
}
