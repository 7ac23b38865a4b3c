package unnamed

/**
 * Told of changes to group conversations the [CallGroupManager] keeps: a group's info changed
 * (or the group went away: null), a member joined, or the list of groups was read again.
 * Registered with [CallGroupManager.addListener]; called on the thread that saw the change.
 */
interface GroupChatChangeListener {

    /** The groups were read again; any of them may have changed. */
    fun onGroupChatListRefreshed()

    /** [member] is new in a group the listener follows. */
    fun onGroupChatMemberChanged(member: CallGroupMember)

    /** The info of a group the listener follows changed; null when the group was deleted. */
    fun onGroupChatInfoChanged(groupChatInfo: CallGroup?)
}
