package unnamed

import android.content.Context
import android.media.RingtoneManager
import android.net.Uri
import com.dortatra.wcl.URI

/**
 * The ringtones chosen per contact or chat: the call ringtone and the message notification tone,
 * kept in the user's [PreferenceStore] under the contact's key ([ChatUriUtils.toContactKey]).
 * Without a choice the system's default tones apply.
 */
object RingtoneUtils {
    private const val TAG = "RingtoneUtils"
    private const val PREFIX_CALL = "ringtone_call_"
    private const val PREFIX_NOTIFICATION = "ringtone_notification_"

    private fun store() = PreferenceStore.getInstance(true)

    private fun read(prefix: String, uri: URI?): Uri? {
        if (uri == null) {
            return null
        }
        val value = store().getString(prefix + ChatUriUtils.toContactKey(uri), null)
        return if (value.isNullOrEmpty()) null else Uri.parse(value)
    }

    private fun write(prefix: String, uri: URI?, ringtone: Uri?) {
        if (uri == null) {
            AppLog.warn(TAG, "write", "no contact")
            return
        }
        val key = prefix + ChatUriUtils.toContactKey(uri)
        if (ringtone == null) {
            store().remove(key)
        } else {
            store().putString(key, ringtone.toString())
        }
        AppLog.debug(TAG, "write", "key=$key ringtone=$ringtone")
    }

    /** The system's default message notification tone (the same for every [contactKey]). */
    @JvmStatic
    fun getDefaultUri(context: Context?, contactKey: String?): Uri =
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

    /** The notification tone chosen for the chat with [uri], or null when none is. */
    @JvmStatic
    fun getContactRingtoneUri(context: Context?, uri: URI?): Uri? = read(PREFIX_NOTIFICATION, uri)

    /** Same as [getContactRingtoneUri]. */
    @JvmStatic
    fun getNotificationRingtone(context: Context?, uri: URI?): Uri? = read(PREFIX_NOTIFICATION, uri)

    /** The notification tone of the chat with [uri]: the one chosen, or the default. */
    @JvmStatic
    fun getNotificationRingtoneUri(context: Context?, uri: URI?): Uri =
        read(PREFIX_NOTIFICATION, uri) ?: getDefaultUri(context, null)

    /** Sets the notification tone of the chat with [uri]; null goes back to the default. */
    @JvmStatic
    fun setContactRingtone(uri: URI?, ringtone: Uri?) = write(PREFIX_NOTIFICATION, uri, ringtone)

    /** Same as [setContactRingtone]. */
    @JvmStatic
    fun applyNotificationRingtone(context: Context?, uri: URI?, ringtone: Uri?) = write(PREFIX_NOTIFICATION, uri, ringtone)

    /** Same as [setContactRingtone], for the notification channel of the chat. */
    @JvmStatic
    fun setChannelRingtone(context: Context?, uri: URI?, ringtone: Uri?) = write(PREFIX_NOTIFICATION, uri, ringtone)

    /** Same as [setContactRingtone]. */
    @JvmStatic
    fun applyRingtone(context: Context?, uri: URI?, ringtone: Uri?) = write(PREFIX_NOTIFICATION, uri, ringtone)

    /** The call ringtone chosen for the contact [uri], or null when none is. */
    @JvmStatic
    fun getCallRingtone(uri: URI?): Uri? = read(PREFIX_CALL, uri)

    /** The call ringtone of the contact [uri]: the one chosen, or the default. */
    @JvmStatic
    fun getCallRingtoneUri(context: Context?, uri: URI?): Uri =
        read(PREFIX_CALL, uri) ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)

    /** Sets the call ringtone of the contact [uri]; null goes back to the default. */
    @JvmStatic
    fun setCallRingtone(uri: URI?, ringtone: Uri?) = write(PREFIX_CALL, uri, ringtone)
}
