package unnamed

/** A contact row of a picker list: its [contact], and whether it is selected or excluded from selection. */
open class BaseContactItem(contactId: Long, phoneNumber: String?) : ContactItem(contactId, phoneNumber), Cloneable {
    @JvmField
    var contact: ContactRef? = null

    @JvmField
    var isSelected: Boolean = false

    @JvmField
    var isExcluded: Boolean = false

    public override fun clone(): Any = super.clone()
}
