package unnamed

import com.dortatra.wcl.URI

/**
 * The notification state of a group chat: the group's info, the addresses of its participants
 * (members and those still being added) and the following of their presence, which runs only
 * while the owner is resumed. When the group info changes the owner is told to update what it
 * shows ([notifyNotificationChanged]).
 */
abstract class GroupChatNotifier(@JvmField var groupInfo: CallGroup) {

    /** The participants' addresses: the members first, then the pending ones. */
    @JvmField
    var participantUris: MutableList<URI> = ArrayList()

    /** Follows the participants' presence for this notifier. */
    @JvmField
    val presenceTracker: PresenceTracker = PresenceTracker(this)

    /** Sets the group's new [info]; true when its subject or members changed. */
    open fun updateGroupInfo(info: CallGroup): Boolean {
        val old = groupInfo
        groupInfo = info
        return old.subject != info.subject || old.members.map { it.uri } != info.members.map { it.uri }
    }

    /** The addresses being added to the group that are not members yet. */
    open fun pendingParticipants(): List<URI> = emptyList()

    /** Whether the owner is resumed (shown). */
    abstract fun isResumed(): Boolean

    /** Tells the owner that what the notification shows changed. */
    abstract fun notifyNotificationChanged()
}
