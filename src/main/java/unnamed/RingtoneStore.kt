package unnamed

import android.net.Uri

/**
 * Keeps the sounds the user picked for message and chatbot notifications, in the user's
 * preferences under the ids of their settings.
 */
object RingtoneStore {

    private const val TAG = "RingtoneStore"

    /** Preference of the message notification sound. */
    private const val MESSAGE_SOUND = "setting_notification_ringtone"

    /** Preference of the chatbot message notification sound. */
    private const val CHATBOT_SOUND = "setting_chatbot_notification_ringtone"

    @JvmStatic
    fun setMessageSound(uri: Uri?) = store(MESSAGE_SOUND, uri)

    @JvmStatic
    fun setChatbotSound(uri: Uri?) = store(CHATBOT_SOUND, uri)

    private fun store(key: String, uri: Uri?) {
        val value = uri?.toString() ?: ""
        AppLog.debug(TAG, "store", "$key = $value")
        PreferenceStore.getInstance(true).putString(key, value)
    }
}
