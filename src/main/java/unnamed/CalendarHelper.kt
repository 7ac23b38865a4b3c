package unnamed

import android.app.Activity
import android.content.Intent
import android.provider.CalendarContract

/** Adds dates found in messages to the user's calendar, and opens the calendar. */
object CalendarHelper {

    private const val TAG = "CalendarHelper"

    /** Opens the calendar app's editor for a new event at [event]'s moment, titled [title]. */
    @JvmStatic
    fun addEvent(activity: Activity, event: DateLinkObject, title: String) {
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, event.timeMillis)
            .putExtra(CalendarContract.Events.TITLE, title)
        startCalendarActivity(activity, intent)
    }

    /** Starts the calendar [intent], telling the user when no calendar app can handle it. */
    @JvmStatic
    fun startCalendarActivity(activity: Activity, intent: Intent) {
        if (!ActivityUtils.tryStartActivity(activity, intent)) {
            AppLog.warn(TAG, "startCalendarActivity", "No calendar application. $intent")
            ToastUtils.show(com.ixvano.android.msg.R.string.action_cant_be_started)
        }
    }
}
