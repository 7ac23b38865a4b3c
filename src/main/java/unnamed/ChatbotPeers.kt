package unnamed

import com.dortatra.wcl.URI

/** The addresses of chatbots. */
object ChatbotPeers {
    /** The address of the chatbot [serviceId], or null. */
    @JvmStatic
    fun fromServiceId(serviceId: String): URI? = ChatbotsConverter.serviceIdToUri(serviceId)
}
