package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chatbots.ChatbotsManager

/** Runs what chatbot suggestions ask for: replies, urls to open, numbers to dial. */
object ChatbotActions {

    /**
     * Runs [reply] of the chatbot [serviceId] from [fragment]'s screen: an url is opened, a number
     * dialled, a location shown on a map, a calendar event offered (a dialog: create it, or show
     * the calendar), the device's specifics offered to the chatbot (a dialog), and a reply with postback data sent to the chatbot (starting the conversation
     * when it is not [subscribed] yet).
     */
    @JvmStatic
    fun handleSuggestedAction(fragment: Fragment, serviceId: String?, reply: SuggestedReply, subscribed: Boolean) {
        AppLog.info("ChatbotActions", "handleSuggestedAction", "serviceId=$serviceId reply=$reply subscribed=$subscribed")
        when (reply.type) {
            SuggestedReply.TYPE_OPEN_URL -> openFallbackUrl(fragment, reply.actionData)
            SuggestedReply.TYPE_DIAL -> {
                val number = reply.actionData
                if (!number.isNullOrEmpty()) {
                    start(fragment, Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)))
                }
            }
            SuggestedReply.TYPE_SHOW_LOCATION -> start(fragment, Intent(Intent.ACTION_VIEW, Uri.parse(reply.actionData)))
            SuggestedReply.TYPE_CALENDAR -> try {
                showCalendarDialog(fragment, org.json.JSONObject(reply.actionData ?: "{}"))
            } catch (e: org.json.JSONException) {
                AppLog.warn("ChatbotActions", "handleSuggestedAction", "Invalid calendar data")
            }
            SuggestedReply.TYPE_DEVICE_SPECIFICS -> {
                val share = DialogButtonBuilder(POSITIVE).apply { label = R.string.chatbot_device_info_share.toString() }.build()
                val cancel = DialogButtonBuilder(NEGATIVE).apply { label = R.string.dialog_dismiss.toString() }.build()
                WmcDialogHelper.show(fragment, DialogConfig("com.ixvano.android.msg.CHATBOT_DEVICE_MODEL", true, true, false,
                    fragment.getString(R.string.chatbot_device_info_title), fragment.getString(R.string.chatbot_device_info_message),
                    false, listOf(share, cancel), ArrayList(), DialogBundle(android.os.Bundle()), DialogBundle(android.os.Bundle()), null, null))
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
            AppLog.warn("ChatbotActions", "openFallbackUrl", "No fallback url")
            return
        }
        start(fragment, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Offers the chatbot's calendar [event] (its startTime, endTime, title, description, fallbackUrl). */
    private fun showCalendarDialog(fragment: Fragment, event: org.json.JSONObject) {
        fun text(key: String): String? = event.optString(key, "").ifEmpty { null }
        val data = DialogBundle(android.os.Bundle())
        data.put(CALENDAR_DIALOG, CalendarActionData(text("startTime"), text("endTime"), text("title"), text("description"), text("fallbackUrl")))
        val buttons = listOf("com.ixvano.android.msg.CALENDAR_CREATE_AN_EVENT" to R.string.calendar_event_create_an_event,
            "com.ixvano.android.msg.CALENDAR_SHOW_IN_CALENDAR" to R.string.calendar_event_show_in_calendar).map { (id, label) ->
            DialogButtonBuilder(id).apply { this.label = label.toString(); this.data = data }.build()
        }
        WmcDialogHelper.show(fragment, DialogConfig(CALENDAR_DIALOG, true, true, false, text("title"), text("description"), false,
            buttons, ArrayList(), data, DialogBundle(android.os.Bundle()), null, null))
    }

    private const val CALENDAR_DIALOG = "com.ixvano.android.msg.CHATBOT_CALENDAR_ACTION"
    private const val POSITIVE = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
    private const val NEGATIVE = "com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE"

    private fun start(fragment: Fragment, intent: Intent) {
        val context = fragment.context ?: return
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLog.error("ChatbotActions", "start", "No activity for $intent")
        }
    }
}
