package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI

/** Turns chatbot service ids into the URIs of their conversations. */
object ChatbotUris {

    /** The URI of the chatbot with this service id, or null when there is no id. */
    @JvmStatic
    fun toUri(serviceId: String?): URI? {
        if (serviceId.isNullOrEmpty()) {
            return null
        }
        return try {
            COMLibApp.uri().builder(ChatbotUtils.addSchemaToServiceId(serviceId)).build()
        } catch (e: RuntimeException) {
            AppLog.error("ChatbotUris", "toUri", "Invalid service id=$serviceId")
            null
        }
    }
}
