package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI
import com.ixvano.android.msg.notifications.NotificationHelper

/** Helpers for sending messages and naming their peers. */
object MessagingUtils {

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
