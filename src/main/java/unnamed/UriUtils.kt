package unnamed

import com.dortatra.wcl.URI

/**
 * Peer URI helpers.
 */
object UriUtils {

    /**
     * The peer URI written in [text] as a full URI (as peers are stored), or null when it is empty
     * or not a valid URI. Like [ContactUtils.toUri] but with no country context, which a full URI
     * does not need: with [requireValidNumber] a phone number must be a complete number; with
     * [asSms] a phone number gets the sms scheme.
     */
    @JvmStatic
    fun fromString(text: String?, requireValidNumber: Boolean, asSms: Boolean): URI? {
        if (text.isNullOrBlank()) {
            return null
        }
        val uri = URI.Builder(text.trim(), "").build()
        if (!uri.isValid) {
            return null
        }
        if (requireValidNumber && ContactUtils.isPhoneUri(uri) && !uri.isPhoneNumberValid) {
            return null
        }
        return if (asSms && ContactUtils.isPhoneUri(uri)) ContactUtils.withSchema(uri, URI.Schema.SCHEMA_SMS) else uri
    }
}
