package unnamed

import org.json.JSONException
import org.json.JSONObject

/**
 * The JSON messages exchanged with chatbots: replies to suggestions
 * (`{"response":{"reply":{"displayText":..,"postback":{"data":..}}}}`), the device information a
 * chatbot asks for, and the text of menu items.
 */
object ChatbotJsonMessage {

    /** The JSON of [reply] as sent to a chatbot. */
    @JvmStatic
    fun buildResponse(reply: ChatbotReply): String {
        val postback = JSONObject()
        postback.put("data", reply.postbackData ?: "")
        val replyJson = JSONObject()
        replyJson.put("displayText", reply.displayText ?: "")
        replyJson.put("postback", postback)
        val response = JSONObject()
        response.put("reply", replyJson)
        return JSONObject().put("response", response).toString()
    }

    /** The reply in [json] (as [buildResponse] writes it), or null when it is not one. */
    @JvmStatic
    fun parseResponse(json: String?): ChatbotReply? {
        if (json.isNullOrEmpty()) {
            return null
        }
        return try {
            val root = JSONObject(json)
            val response = root.optJSONObject("response") ?: root
            val reply = response.optJSONObject("reply") ?: response.optJSONObject("action") ?: return null
            val displayText = reply.optString("displayText", null)
            val postback = reply.optJSONObject("postback")?.optString("data", null)
            if (displayText == null && postback == null) null else ChatbotReply(displayText, postback)
        } catch (e: JSONException) {
            AppLog.warn("ChatbotJsonMessage", "parseResponse", "Invalid response: ${e.message}")
            null
        }
    }

    /**
     * The text to send with [reply]: its display text when it is a plain reply without postback
     * data (a reply with postback data is sent as a response instead), otherwise null.
     */
    @JvmStatic
    fun extractText(reply: SuggestedReply?): String? {
        if (reply == null || reply.type != SuggestedReply.TYPE_REPLY || !reply.postbackData.isNullOrEmpty()) {
            return null
        }
        return reply.displayText
    }

    /** The text of a menu [item]: its "displayText" (or "text") when it is JSON, else the item itself. */
    @JvmStatic
    fun extractTextFromItem(item: String?): String? {
        if (item.isNullOrEmpty()) {
            return null
        }
        val trimmed = item.trim()
        if (!trimmed.startsWith("{")) {
            return item
        }
        return try {
            val json = JSONObject(trimmed)
            json.optString("displayText", null) ?: json.optString("text", null)
        } catch (e: JSONException) {
            item
        }
    }

    /** The JSON of the device information [data] a chatbot asked for. */
    @JvmStatic
    fun buildClientData(data: ClientData): String {
        val device = JSONObject()
        device.put("osName", data.osName ?: "")
        device.put("osVersion", data.osVersion ?: "")
        device.put("manufacturer", data.manufacturer ?: "")
        device.put("deviceModel", data.deviceModel ?: "")
        device.put("batteryRemainingMinutes", data.batteryRemaining)
        return JSONObject().put("deviceSpecifics", device).toString()
    }
}
