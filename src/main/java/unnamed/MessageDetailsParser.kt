package unnamed

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Parses the details of a rich message (a JSON object, or an array of them, with title, caption,
 * subtitle, summary, footer, link, label, icon, tag and version) into [MessageDetails].
 */
class MessageDetailsParser private constructor() {

    /** The details parsed from one message. */
    class Result(private val items: List<MessageDetails>) {
        fun getItems(): List<MessageDetails> = items
    }

    /** The details in [content]; no items when it is empty or not such JSON. */
    fun parse(content: String?): Result {
        val items = ArrayList<MessageDetails>()
        val text = content?.trim()
        if (text.isNullOrEmpty()) {
            return Result(items)
        }
        try {
            if (text.startsWith("[")) {
                val array = JSONArray(text)
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let { items.add(toDetails(it)) }
                }
            } else if (text.startsWith("{")) {
                items.add(toDetails(JSONObject(text)))
            }
        } catch (e: JSONException) {
            AppLog.warn("MessageDetailsParser", "parse", "Invalid details: ${e.message}")
        }
        return Result(items)
    }

    private fun toDetails(json: JSONObject): MessageDetails {
        val details = MessageDetails()
        details.setTitle(json.optString("title", null))
        details.setCaption(json.optString("caption", null))
        details.setSubtitle(json.optString("subtitle", null))
        details.setSummary(json.optString("summary", null))
        details.setFooter(json.optString("footer", null))
        details.setLink(json.optString("link", null))
        details.setLabel(json.optString("label", null))
        details.setIcon(json.optString("icon", null))
        details.setTag(json.optString("tag", null))
        details.setVersion(json.optInt("version", 0))
        return details
    }

    companion object {
        private val instance = MessageDetailsParser()

        @JvmStatic
        fun getInstance(): MessageDetailsParser = instance
    }
}
