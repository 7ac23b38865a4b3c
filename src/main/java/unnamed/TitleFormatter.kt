package unnamed

import com.dortatra.wcl.URI

/**
 * Makes the title a contact (or an address without contact) is shown under: its display name,
 * else its first phone number or e-mail address, else the address.
 */
class TitleFormatter {

    /** What the title is made of. */
    class Params {
        @JvmField
        var contact: Contact? = null

        @JvmField
        var uri: URI? = null
    }

    fun format(params: Params): CharSequence {
        val contact = params.contact
        contact?.displayName?.takeIf { it.isNotBlank() }?.let { return it }
        contact?.phoneNumbers?.firstOrNull()?.let { return it.number }
        contact?.emails?.firstOrNull()?.let { return it.address }
        return params.uri?.username ?: ""
    }
}
