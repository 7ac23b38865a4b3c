package unnamed

import com.dortatra.wcl.URI

/** Helpers about chatbot uris. */
object ChatbotUriUtils {

    /** The service id of the chatbot at [uri] ("" for none). */
    @JvmStatic
    fun getServiceId(uri: URI?): String = if (uri == null) "" else ChatbotsConverter.uriToServiceId(uri)
}
