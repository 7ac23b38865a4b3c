package unnamed

import com.dortatra.wcl.URI

/**
 * Peer URI helpers.
 */
object UriUtils {

    /** [uri] with its scheme set to [schema]; null stays null. */
    @JvmStatic
    fun withSchema(uri: URI?, schema: URI.Schema): URI? = uri?.let { ContactUtils.withSchema(it, schema) }

    /** A list holding [uri], or an empty list for null. */
    @JvmStatic
    fun toList(uri: android.net.Uri?): ArrayList<android.net.Uri> = if (uri == null) ArrayList() else arrayListOf(uri)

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

    /** [uri] in the normalized form sessions and calls are keyed by ([ContactUtils.normalize]). */
    @JvmStatic
    fun normalize(uri: URI): URI = ContactUtils.normalize(uri) ?: uri

    /** Whether [uri] is a service's (a short code) rather than a person's. */
    @JvmStatic
    fun isServiceUri(uri: URI?): Boolean = uri != null && ContactUtils.isShortCode(uri.getUsername(false))

    /** Whether [uri] is a valid address of a person (not a group chat or a service). */
    @JvmStatic
    fun isValidPeer(uri: URI?): Boolean = ContactUtils.isValidUri(uri) && !ContactUtils.isGroupUri(uri) && !isServiceUri(uri)

    /** Whether [uri] names a contact by e-mail address. */
    @JvmStatic
    fun isEmail(uri: URI?): Boolean = ContactUtils.isEmailUri(uri)

    /** The address [uri] shows: its e-mail address, or its user part. */
    @JvmStatic
    fun getAddress(uri: URI?): String {
        if (uri == null) return ""
        val email = ContactUtils.getEmailAddress(uri)
        return if (email.isNotEmpty()) email else uri.getUsername(false)
    }

    /** The peer URI of the number (or address) [text] typed by the user; see [fromString]. */
    @JvmStatic
    fun parseNumber(text: String?, requireValidNumber: Boolean, asSms: Boolean): URI? =
        fromString(text, requireValidNumber, asSms)

    /** The peer URI of the number (or address) [text], valid or not; see [fromString]. */
    @JvmStatic
    fun parse(text: String?): URI? = fromString(text, false, false)

    /** Whether [uri] is a valid URI. */
    @JvmStatic
    fun isValidUri(uri: URI?): Boolean = ContactUtils.isValidUri(uri)

    /** The number (or address) of [uri] as the user would type it; see [getAddress]. */
    @JvmStatic
    fun toNumberString(uri: URI?): String = getAddress(uri)

    /** The text [uri] is shown as: the number, or the address. */
    @JvmStatic
    fun displayString(uri: URI?): String = ContactUtils.toDisplayString(uri)
}
