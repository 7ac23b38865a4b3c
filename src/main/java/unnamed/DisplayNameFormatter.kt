package unnamed

import com.dortatra.wcl.URI

/**
 * Makes the name a person is shown under: the contact's display name, else the name of the
 * address book contact of the address, else the address itself.
 */
object DisplayNameFormatter {

    /** Whose name is made. */
    open class Params {
        @JvmField
        var contact: Contact? = null

        @JvmField
        var uri: URI? = null
    }

    /**
     * The name of [params]; [name] is the parameters' name and [value] the object checked (null
     * parameters are an argument error).
     */
    @JvmStatic
    fun format(params: Params?, name: String, value: Any?): CharSequence {
        requireNotNull(value) { "$name must not be null" }
        val contact = params?.contact ?: params?.uri?.let { ContactUtils.findContactByUri(it) }
        contact?.displayName?.takeIf { it.isNotBlank() }?.let { return it }
        return params?.uri?.username ?: contact?.phoneNumbers?.firstOrNull()?.number ?: ""
    }
}
