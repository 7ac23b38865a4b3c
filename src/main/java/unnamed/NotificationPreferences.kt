package unnamed

import android.media.RingtoneManager
import android.net.Uri

/**
 * How a notification alerts, as the user's notification settings say now: whether it plays a
 * sound (and which) and whether it vibrates. Kept with a notification so it alerts the same way
 * when restored.
 */
class NotificationPreferences(
    @JvmField val playSound: Boolean,
    @JvmField val sound: Uri?,
    @JvmField val vibrate: Boolean
) {
    override fun toString(): String = "NotificationPreferences(playSound=$playSound, sound=$sound, vibrate=$vibrate)"

    companion object {
        /** The preferences in force now: the general notification settings of the user. */
        @JvmStatic
        fun current(): NotificationPreferences {
            val preferences = PreferenceStore.getInstance(true)
            val playSound = preferences.getBoolean("setting_notification_play_sound", true)
            val vibrate = preferences.getBoolean("setting_notification_vibrate", true)
            val sound = preferences.getString("setting_notification_ringtone", null)?.let { Uri.parse(it) }
                ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            return NotificationPreferences(playSound, sound, vibrate)
        }
    }
}
