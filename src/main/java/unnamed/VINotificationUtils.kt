package unnamed

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import android.text.TextUtils

/**
 * The sounds the app notifies with: the one the user picked in the settings (see
 * [RingtoneStore] and the call ringtone preference), or the system default of the same kind.
 */
object VINotificationUtils {

    /** The message notification sound. */
    @JvmStatic
    fun getSystemNoticeSoundUri(context: Context?): Uri =
        picked("setting_notification_ringtone") ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    /** The ringtone of incoming calls. */
    @JvmStatic
    fun getSystemRingtoneSoundUri(context: Context?): Uri =
        picked("call_ringtone") ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)

    /** The notification sound of chatbot (RBM) messages. */
    @JvmStatic
    fun getRBM_SystemNoticeSoundUri(context: Context?): Uri =
        picked("setting_chatbot_notification_ringtone") ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    private fun picked(preference: String): Uri? {
        val value = PreferenceStore.getInstance(true).getString(preference, "")
        return if (TextUtils.isEmpty(value)) null else Uri.parse(value)
    }
}
