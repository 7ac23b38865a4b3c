package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.ixvano.android.msg.push.PushNotificationData

/** Helpers of the messages. */
object MessageUtils {
    /** A new client of the push notifications server ([PushClientFactory]). */
    @JvmStatic
    fun getPushClient(): PushClient = PushClientFactory()

    /** Whether [sender] names who sent a push (a non-empty address). */
    @JvmStatic
    fun hasSender(sender: PushNotificationData.RichCard.Sender?): Boolean = sender != null && !sender.uri.isNullOrEmpty()

    /** The address of [sender]. */
    @JvmStatic
    fun senderUri(sender: PushNotificationData.RichCard.Sender): URI? = UriUtils.parse(sender.uri)

    /** The display name of the sender at [uri]: the contact's name, else the number. */
    @JvmStatic
    fun senderName(uri: URI?): String = com.ixvano.android.msg.notifications.NotificationHelper.getDisplayName(COMLibApp.getContext(), uri)
}
