package unnamed

import com.dortatra.wcl.URI

/**
 * Turns a contact's phone number into the URI it is reached at (see [ContactUtils.toUri]).
 */
object NumberUriHelper {

    /** The URI of the number as written; null for no number or one that gives no URI. */
    @JvmStatic
    fun toUri(number: PhoneNumber?): URI? {
        val text = number?.mNumber
        if (text.isNullOrEmpty()) {
            return null
        }
        return ContactUtils.toUri(text, false, false)
    }

    /** The URI of the contact's number as shown; null for no number or one that gives no URI. */
    @JvmStatic
    fun toUri(number: ContactNumber?): URI? {
        val text = number?.number
        if (text.isNullOrEmpty()) {
            return null
        }
        return ContactUtils.toUri(text, false, false)
    }
}
