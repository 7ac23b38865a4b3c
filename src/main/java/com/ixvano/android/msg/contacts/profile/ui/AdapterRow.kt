package com.ixvano.android.msg.contacts.profile.ui

import unnamed.ContactActionItem

/**
 * The header row of the contact profile: the contact's main actions (chat, call, video call,
 * share), whether calls are offered, and the contact's presence (location and mood).
 */
class AdapterRow : ProfileRow() {

    @JvmField
    var showCallAction = false

    @JvmField
    var actions: List<ContactActionItem> = emptyList()

    /** The contact's location as shown (e.g. "Lisbon, Portugal"), or null. */
    @JvmField
    var location: CharSequence? = null

    /** The contact's mood as shown, or null. */
    @JvmField
    var mood: CharSequence? = null

    override val viewType: Int
        get() = VIEW_TYPE

    override fun isSameItem(other: ProfileItem): Boolean = other is AdapterRow

    override fun isContentSame(other: ProfileItem): Boolean =
        other is AdapterRow && other.showCallAction == showCallAction && other.actions == actions &&
            other.location?.toString() == location?.toString() && other.mood?.toString() == mood?.toString()

    companion object {
        const val VIEW_TYPE = 0
    }
}
