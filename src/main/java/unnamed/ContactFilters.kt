package unnamed

import java.io.Serializable

/**
 * Which contacts a contact picker lists, as flags: 1 contacts with a phone number, 2 with an
 * e-mail address, 4 RCS contacts only.
 */
class ContactFilters private constructor(@JvmField val flags: Int) : Serializable {

    fun has(flag: Int): Boolean = flags and flag == flag

    companion object {
        const val PHONE_NUMBERS = 1
        const val EMAILS = 2
        const val RCS_ONLY = 4

        @JvmStatic
        fun create(flags: Int): ContactFilters = ContactFilters(flags)
    }
}
