package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.chatbots.ChatbotsManager

/** Runs what chatbot suggestions ask for: replies, urls to open, numbers to dial. */
object ChatbotActions {

    /**
     * Runs [reply] of the chatbot [serviceId] from [fragment]'s screen: an url is opened, a number
     * dialled, and a reply with postback data sent to the chatbot (starting the conversation when
     * it is not [subscribed] yet).
     */
    @JvmStatic
    fun handleSuggestedAction(fragment: Fragment, serviceId: String?, reply: SuggestedReply, subscribed: Boolean) {
        Logger3.info("ChatbotActions", "handleSuggestedAction", "serviceId=$serviceId reply=$reply subscribed=$subscribed")
        when (reply.type) {
            SuggestedReply.TYPE_OPEN_URL -> openFallbackUrl(fragment, reply.actionData)
            SuggestedReply.TYPE_DIAL -> {
                val number = reply.actionData
                if (!number.isNullOrEmpty()) {
                    start(fragment, Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)))
                }
            }
            else -> if (!reply.postbackData.isNullOrEmpty() && !ChatbotUtils.isBlocked(ChatbotsConverter.serviceIdToUri(serviceId ?: ""))) {
                (ChatbotsManager.getInstance() as ChatbotsManagerImpl)
                    .sendChatbotMessage(reply.toChatbotReply(), serviceId, !subscribed)
            }
        }
    }

    /** Opens [url] in the browser from [fragment]'s screen; nothing for no url. */
    @JvmStatic
    fun openFallbackUrl(fragment: Fragment, url: String?) {
        if (url.isNullOrEmpty()) {
            Logger3.warn("ChatbotActions", "openFallbackUrl", "No fallback url")
            return
        }
        start(fragment, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun start(fragment: Fragment, intent: Intent) {
        val context = fragment.context ?: return
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger3.error("ChatbotActions", "start", "No activity for $intent")
        }
    }
}
