package unnamed

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.ixvano.android.msg.R
import com.ixvano.android.msg.blacklist.BlackListManager
import com.dortatra.wcl.URI

/**
 * Helpers about chatbots: their service ids (the sip addresses they are reached at), the names
 * to show for them, and whether the user blocked them.
 */
object ChatbotUtils {

    private const val SIP_SCHEME = "sip:"
    private const val DIALOG_CHATBOT_BLOCKED = "com.ixvano.android.msg.CHATBOT_BLOCKED"
    private const val POSITIVE = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"

    /**
     * The service id with a sip scheme in front, as uris are built from it: a service id comes as
     * `username@host`, and one that already names a scheme (`sip:`, `sips:`...) is kept as it is.
     */
    @JvmStatic
    fun addSchemaToServiceId(serviceId: String): String {
        val colon = serviceId.indexOf(':')
        val at = serviceId.indexOf('@')
        val hasScheme = colon > 0 && (at < 0 || colon < at)
        return if (hasScheme) serviceId else SIP_SCHEME + serviceId
    }

    /** Whether the user blocked the chatbot (or any peer) at [uri]. */
    @JvmStatic
    fun isBlocked(uri: URI?): Boolean = uri != null && BlackListManager.getInstance().isBlocked(uri)

    /** The name to show for [chatbot]: its display name, or its service id's name when it has none. */
    @JvmStatic
    fun getName(chatbot: Chatbot?): String {
        if (chatbot == null) {
            return ""
        }
        val displayName = chatbot.getDisplayName()
        return if (displayName.isNullOrEmpty()) getNameForId(chatbot.getServiceId()) else displayName
    }

    /**
     * The name to show for a chatbot known only by its service id: the user part of the id, without
     * the scheme and the host (`sip:bot@host` gives `bot`).
     */
    @JvmStatic
    fun getNameForId(serviceId: String?): String {
        if (serviceId.isNullOrEmpty()) {
            return ""
        }
        var name: String = serviceId
        val at = name.indexOf('@')
        if (at >= 0) {
            name = name.substring(0, at)
        }
        val colon = name.indexOf(':')
        if (colon >= 0) {
            name = name.substring(colon + 1)
        }
        return if (name.isEmpty()) serviceId else name
    }

    /**
     * Tells the user that the chatbot [chatbotName] is blocked (so nothing can be sent to it), in a
     * dialog on [context]'s screen; the dialog waits for the next screen if [context] is none.
     */
    @JvmStatic
    fun showBlockedDialog(context: Context, chatbotName: String?) {
        val name = if (chatbotName.isNullOrEmpty()) "" else chatbotName
        val config = DialogConfig(
            DIALOG_CHATBOT_BLOCKED, true, true, true,
            context.getString(R.string.chatbot_blocked_dialog_title),
            context.getString(R.string.chatbot_blocked_dialog_message, name),
            false, ArrayList<DialogButton>(), ArrayList<WmcDialogOption>(),
            DialogBundle(Bundle()), DialogBundle(Bundle()), null, null
        )
        val button = DialogButtonBuilder(POSITIVE)
        button.label = context.getString(R.string.chatbot_blocked_dialog_ok)
        config.addButton(button)
        DialogManager3.show(context as? LifecycleOwner, config)
    }
}
