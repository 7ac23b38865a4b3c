package unnamed

import org.json.JSONArray
import org.json.JSONObject

/**
 * A chatbot suggestion that opens a url (a rich card "openUrl" action): the chip text
 * ([displayText]), the postback data sent back when it is taken, the url and where it opens
 * ([displayMode]: 0 in the browser, 1 in a web view inside the app), and the url it falls back to.
 */
class UrlSuggestion(
    @JvmField val displayText: String,
    @JvmField val postbackData: String?,
    private val url: String,
    private val displayMode: Int,
    @JvmField val fallbackUrl: String?
) : ChatbotSuggestion {

    fun url(): String = url

    fun displayMode(): Int = displayMode

    override fun toString(): String = "UrlSuggestion(displayText=$displayText, url=$url, displayMode=$displayMode)"

    companion object {
        /**
         * The suggestions of a rich card's "suggestions" array: the "openUrl" actions become url
         * suggestions and the replies [ChatbotButton]s; others are left out.
         */
        @JvmStatic
        fun parseAll(array: JSONArray?): List<ChatbotSuggestion> {
            if (array == null) {
                return emptyList()
            }
            val suggestions = ArrayList<ChatbotSuggestion>()
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i) ?: continue
                val reply = item.optJSONObject("reply")
                if (reply != null) {
                    suggestions.add(ChatbotButton(ChatbotButton.TYPE_REPLY, reply.optString("displayText"), postback(reply)))
                    continue
                }
                val action = item.optJSONObject("action") ?: continue
                val openUrl = action.optJSONObject("urlAction")?.optJSONObject("openUrl") ?: continue
                val mode = if (openUrl.optString("application") == "webview") 1 else 0
                suggestions.add(UrlSuggestion(action.optString("displayText"), postback(action), openUrl.optString("url"),
                    mode, action.optString("fallbackUrl", null)))
            }
            return suggestions
        }

        private fun postback(item: JSONObject): String? = item.optJSONObject("postback")?.optString("data", null)
    }
}
