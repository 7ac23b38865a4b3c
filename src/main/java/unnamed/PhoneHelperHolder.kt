package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.PhoneNumberHelper
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.COMLibURICtx

/** Holds COMLib's phone number helper and uri context, for formatting numbers and building uris. */
object PhoneHelperHolder {

    /** COMLib's phone number helper. */
    @JvmStatic
    val phoneNumberHelper: PhoneNumberHelper
        get() = COMLibApp.phoneHelper()

    /** The current uri configuration. */
    @JvmStatic
    fun getUriConfig(): UriConfig {
        val context: COMLibURICtx? = if (COMLibApp.isCOMLibLoaded()) COMLibApp.uri() else null
        return UriConfig(context != null, context)
    }

    /** The uri context ([config]) and whether it is [configured]. */
    class UriConfig(@JvmField val configured: Boolean, @JvmField val config: COMLibURICtx?) {

        /** A builder of the uri of [text] (invalid when there is no context or text). */
        fun builder(text: String?): URI.Builder {
            val ctx = config
            return if (ctx == null || text == null) URI.Builder("", "") else ctx.builder(text)
        }

        /** The uri of [id] (a number or address) to build, as [builder] makes it. */
        fun forId(id: String?): UriWrapper = UriWrapper(builder(id))
    }

    /** The current uri configuration, which builds uris (the same as [getUriConfig]). */
    @JvmStatic
    fun getUriHelperWrapper(): UriConfig = getUriConfig()
}
