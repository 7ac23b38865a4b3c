package unnamed

import android.app.Activity
import android.content.Intent

/** Clicks on announcements that carry what they open: an intent in their data starts it. */
object AnnouncementHelper {

    /** Starts the intent [announcement] carries; false when it carries none (the click is not handled). */
    @JvmStatic
    fun handleClick(activity: Activity, announcement: AnnouncementEvent): Boolean {
        val intent = announcement.data as? Intent ?: return false
        if (!ActivityUtils.tryStartActivity(activity, intent)) {
            AppLog.warn("AnnouncementHelper", "handleClick", "No activity for $intent")
        }
        return true
    }

    /** [handleClick] for a screen that may be gone (null [activity]: nothing is started). */
    @JvmStatic
    fun handleAction(activity: Activity?, announcement: AnnouncementEvent): Boolean =
        activity != null && handleClick(activity, announcement)
}
