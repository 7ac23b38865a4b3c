package unnamed

import android.app.Activity
import com.dortatra.wcl.URI
import com.ixvano.android.msg.R

/** Checks of the recipients picked for a share. */
object RecipientUtils {

    /** Whether [uri] cannot receive a share: none or not a valid address. */
    @JvmStatic
    fun isInvalidRecipient(uri: URI?): Boolean = uri == null || !uri.isValid

    /** Whether [uri] cannot receive a text; the same as [isInvalidRecipient]. */
    @JvmStatic
    fun isInvalidTextRecipient(uri: URI?): Boolean = isInvalidRecipient(uri)

    /** Whether the share goes to one chatbot. */
    @JvmStatic
    fun isChatbotConversation(recipients: List<Any?>, chatType: Int): Boolean =
        chatType == MessageDispatcher.CHAT_TYPE_SINGLE && ChatbotUtils.isChatbot(recipients.firstOrNull() as? URI)

    /** Tells the user that chatbots cannot receive this share. */
    @JvmStatic
    fun showChatbotShareError(activity: Activity) =
        ActivityUtils.showToast(R.string.dialog_invalid_recipient_chatbot_not_allowed, 0, activity)
}
