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

    /**
     * Whether e-mail addresses may be picked as recipients of a share: only when the service
     * provider's configuration allows them.
     */
    @JvmStatic
    fun isEmailAllowed(): Boolean =
        ConfigManager.getBoolean("/application/serviceproviderext/messaging/email_recipients", false)

    /**
     * Whether picking a recipient reached by SMS only ([smsOnly]) has to raise the SMS policy
     * prompt: the policy applies and the app may not send SMS yet.
     */
    @JvmStatic
    fun shouldShowWarning(context: android.content.Context?, smsOnly: Boolean): Boolean =
        smsOnly && FeatureFlags.isSmsPolicyEnabled() &&
            !com.ixvano.android.msg.chats.sms.SMSPolicyHelper.getInstance().isPolicyAllowed(context)

    /**
     * Whether the user is asked to share with [uris] in one group or in single conversations:
     * when there are several recipients and group chats are available.
     */
    @JvmStatic
    fun needsConfirmation(uris: List<URI>): Boolean = uris.size > 1 && ConfigManager.instance.isGroupChatEnabled()
}
