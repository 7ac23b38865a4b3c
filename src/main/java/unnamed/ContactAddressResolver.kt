package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI

/**
 * Turns the numbers of contacts into COMLib [URI]s and normalised numbers, in the account's
 * country context (see [COMLibApp.phoneHelper]).
 */
object ContactAddressResolver {
    /** This object, for callers that reach it as an instance. */
    @JvmField
    val instance: ContactAddressResolver = this

    /** Whether the messaging engine, and with it the country context of numbers, is loaded. */
    @JvmStatic
    val cachesReady: Boolean
        get() = COMLibApp.isCOMLibLoaded()

    /** The number in international (E.164) form, or null for null. */
    @JvmStatic
    fun normalize(number: String?): String? =
        if (number == null) null else COMLibApp.phoneHelper().toInternationalFormat(number)

    /** The number formatted for display (see [ContactUtils.formatNumber]), or itself when it is none. */
    @JvmStatic
    fun formatNumber(number: String?): String {
        if (number == null) {
            return ""
        }
        val uri = resolve(number) ?: return number
        return ContactUtils.formatNumber(uri)
    }

    /** The number as a URI in the account's country context, or null when it is not one. */
    @JvmStatic
    fun resolve(number: String?): URI? = ContactUtils.toUri(number, false, false)

    /** The phone number of a contact as a URI (see [resolve]), or null when it is not one. */
    @JvmStatic
    fun resolve(contactNumber: ContactNumber?): URI? = resolve(contactNumber?.number)

    /** Same as [resolve]. */
    @JvmStatic
    fun resolveUri(number: String?): URI? = resolve(number)

    /** The address of a contact's phone number; null when it is not a valid address. */
    @JvmStatic
    fun getPhoneUri(contactNumber: ContactNumber?): URI? = resolve(contactNumber)

    /** The address of a contact's e-mail address; null when it is not a valid address. */
    @JvmStatic
    fun getEmailUri(email: EmailAddressEntry?): URI? = email?.let { ContactUtils.toUri(it.address, false, false) }

    /** The address of a contact point (phone number or e-mail address). */
    @JvmStatic
    fun getUri(contactPoint: ContactPoint?): URI? = when (contactPoint) {
        is ContactNumber -> getPhoneUri(contactPoint)
        is EmailAddressEntry -> getEmailUri(contactPoint)
        null -> null
        else -> ContactUtils.toUri(contactPoint.value, false, false)
    }

    /** Same as [resolve] of a contact's number. */
    @JvmStatic
    fun resolveUri(contactNumber: ContactNumber?): URI? = resolve(contactNumber)

    /** Same as [resolve] of a contact point's stored address. */
    @JvmStatic
    fun resolveUri(contactPoint: ContactPoint?): URI? = resolve(contactPoint?.rawValue)

    /** Same as [getUri]. */
    @JvmStatic
    fun toUri(contactPoint: ContactPoint?): URI? = getUri(contactPoint)

    /** Same as [getUri]. */
    @JvmStatic
    fun uriFromContactPoint(contactPoint: ContactPoint?): URI? = getUri(contactPoint)

    /** Same as [getPhoneUri]. */
    @JvmStatic
    fun uriFromPhoneNumber(contactNumber: ContactNumber?): URI? = getPhoneUri(contactNumber)

    /** Same as [getEmailUri]. */
    @JvmStatic
    fun uriFromEmailAddress(email: EmailAddressEntry?): URI? = getEmailUri(email)

    /** Same as [getUri]. */
    @JvmStatic
    fun resolveContactPoint(contactPoint: ContactPoint?): URI? = getUri(contactPoint)

    /** Same as [resolve] of a contact's number. */
    @JvmStatic
    fun resolveContactNumber(contactNumber: ContactNumber?): URI? = resolve(contactNumber)
}
