package com.ixvano.android.msg.contacts.profile.ui

import unnamed.ContactPoint

/**
 * A data row of the contact profile: a phone number or e-mail address ([contactPoint]) with its
 * label, or a section header.
 */
class ContactRow : ProfileRow() {

    /** What the row shows. */
    enum class Type {
        HEADER,
        DATA
    }

    @JvmField
    var type = Type.DATA

    @JvmField
    var label: String? = null

    @JvmField
    var contactPoint: ContactPoint? = null

    override val viewType: Int
        get() = if (type == Type.HEADER) VIEW_TYPE_HEADER else VIEW_TYPE_DATA

    override fun isSameItem(other: ProfileItem): Boolean =
        other is ContactRow && other.type == type && other.contactPoint?.value == contactPoint?.value

    override fun isContentSame(other: ProfileItem): Boolean = other is ContactRow && other.label == label && isSameItem(other)

    override fun equals(other: Any?): Boolean = other is ContactRow && isContentSame(other)

    override fun hashCode(): Int = (contactPoint?.value?.hashCode() ?: 0) * 31 + (label?.hashCode() ?: 0)

    companion object {
        const val VIEW_TYPE_HEADER = 1
        const val VIEW_TYPE_DATA = 2
    }
}
