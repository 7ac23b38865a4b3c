package unnamed

/**
 * Sends a group MMS the user confirmed from the invalid SIM dialog: the message goes from the SIM
 * [simSlot] without the SIM checks of the group MMS screen.
 */
class GroupMmsRunnable(
    @JvmField val simSlot: Int,
    @JvmField val fragment: GroupMmsChatFragment,
    @JvmField val subject: String?,
    @JvmField val message: String?,
    @JvmField val attachments: List<*>?
) : Runnable {
    override fun run() {
        GroupMmsChatFragment.sendGroupMmsDirect(simSlot, fragment, subject ?: "", message ?: "", attachments, true, false)
    }
}
