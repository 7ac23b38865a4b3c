package unnamed

import android.net.Uri

/** The app's notification sound setting ("setting_notification_ringtone"). */
object DefaultSounds {
    @JvmStatic
    fun setNotificationSound(sound: Uri?) {
        PreferenceStore.getInstance(true).putString("setting_notification_ringtone", sound?.toString() ?: "")
    }
}
