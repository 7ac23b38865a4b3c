package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.HistoryEntryData
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * The suggestions of chatbot messages, read once from each message's content (a rich card or
 * text with a "suggestions" list, each a "reply" or an "action" with its "displayText" and
 * "postback" data) and kept by message id for the process.
 */
class ChatbotCache private constructor() {

    private val suggestions = ConcurrentHashMap<Int, List<ChatbotButton>>()

    /** The suggestions of [message]; empty when it has none, null when its content is unknown. */
    fun suggestionsOf(message: ChatbotMessage): List<ChatbotButton>? {
        suggestions[message.id]?.let { return it }
        val entry = HistoryEntryUtils.findEntry(message.content) as? HistoryEntryData ?: return null
        val content = (entry.data as? ChatMessage)?.content ?: return null
        val parsed = parse(content)
        suggestions[message.id] = parsed
        return parsed
    }

    private fun parse(content: String): List<ChatbotButton> {
        val result = ArrayList<ChatbotButton>()
        try {
            collect(JSONObject(content), result)
        } catch (e: JSONException) {
            // Plain text carries no suggestions.
        }
        return result
    }

    private fun collect(json: JSONObject, result: MutableList<ChatbotButton>) {
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = json.opt(key)
            if (key == "suggestions" && value is JSONArray) {
                for (i in 0 until value.length()) {
                    value.optJSONObject(i)?.let { toButton(it)?.let(result::add) }
                }
            } else if (value is JSONObject) {
                collect(value, result)
            } else if (value is JSONArray) {
                for (i in 0 until value.length()) {
                    value.optJSONObject(i)?.let { collect(it, result) }
                }
            }
        }
    }

    private fun toButton(suggestion: JSONObject): ChatbotButton? {
        val reply = suggestion.optJSONObject("reply")
        val action = suggestion.optJSONObject("action")
        val item = reply ?: action ?: return null
        val text = item.optString("displayText", "")
        val postback = item.optJSONObject("postback")?.optString("data")
        return ChatbotButton(if (reply != null) ChatbotButton.TYPE_REPLY else ChatbotButton.TYPE_ACTION, text, postback)
    }

    companion object {
        private val shared = ChatbotCache()

        @JvmStatic
        fun shared(): ChatbotCache = shared
    }
}
