package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI
import com.ixvano.android.msg.notifications.NotificationHelper

/** Helpers for sending messages and naming their peers. */
object MessagingUtils {

    /**
     * Whether sending through the technologies [technologies] ([TechPreference] types) must first
     * ask the user to let the app send SMS: one of them is SMS/MMS and the SMS policy does not
     * allow it yet.
     */
    @JvmStatic
    fun requiresSmsPolicyCheck(activity: android.app.Activity?, technologies: List<Int>): Boolean =
        technologies.contains(TechPreference.TYPE_XMS) &&
            !com.ixvano.android.msg.chats.sms.SMSPolicyHelper.getInstance().isAllowed(activity)

    /**
     * The text telling the user that content can't go to a conversation: [message] when there is
     * one, otherwise the text for the [errorCode] of its technology ([TechPreference.errorCode]).
     */
    @JvmStatic
    fun buildDisabledMessage(errorCode: Int, message: String?): String {
        if (!message.isNullOrEmpty()) {
            return message
        }
        val context = COMLibApp.getContext()
        return if (errorCode == TechPreference.ERROR_NO_TECH) {
            context.getString(com.ixvano.android.msg.R.string.share_with_no_technology)
        } else {
            context.getString(com.ixvano.android.msg.R.string.share_with_not_available)
        }
    }

    /** Sends the data [message] (of type [type]) to the chatbot at [uri]. */
    @JvmStatic
    fun sendChatbotData(sendCallback: SendCallback?, uri: URI?, message: String, type: MediaType) {
        ChatbotUtils.sendMessageToChatbot(sendCallback, uri, message, type, false)
    }

    /** The extras sent with a message (none by default). */
    @JvmStatic
    fun createMessageExtras(): HashMap<String, String> = HashMap()

    /** The name of the contact at [uri] ("" when it is not a contact); [flags] are unused options. */
    @JvmStatic
    fun getContactName(uri: URI?, flags: Int): String {
        val context = COMLibApp.getContext() ?: return ""
        if (uri == null) {
            return ""
        }
        val name = NotificationHelper.getDisplayName(context, uri)
        return if (name == uri.username) "" else name
    }
}
