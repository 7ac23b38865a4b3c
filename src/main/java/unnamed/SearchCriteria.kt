package unnamed

/**
 * What a contact search looks for: contacts whose name contains [filter] (ignoring case) or with a
 * number containing [phoneNumberFilter] (digits only); [flags] tell which kinds of contact point
 * count (16: phone numbers). With no filter every contact matches.
 */
class SearchCriteria @JvmOverloads constructor(
    @JvmField val filter: String? = null,
    @JvmField val phoneNumberFilter: String? = null,
    @JvmField val flags: Int = 16
) {

    /** Whether there is nothing to filter by. */
    fun isEmpty(): Boolean = filter.isNullOrEmpty() && phoneNumberFilter.isNullOrEmpty()

    /** Whether [contact] matches. */
    fun matches(contact: Contact): Boolean {
        if (isEmpty()) {
            return true
        }
        val name = contact.displayName
        if (!filter.isNullOrEmpty() && name != null && name.contains(filter, ignoreCase = true)) {
            return true
        }
        val digits = phoneNumberFilter?.filter { it.isDigit() }
        if (digits.isNullOrEmpty()) {
            return false
        }
        return contact.numbers.any { number -> number.number.filter { it.isDigit() }.contains(digits) }
    }

    override fun toString(): String = "SearchCriteria(filter=$filter, phoneNumberFilter=$phoneNumberFilter, flags=$flags)"
}
