package unnamed

/**
 * Sends a group MMS once the latest info of the group is loaded: the message goes from the SIM
 * [simSlot] to the group, without the screen's SIM checks (they already passed).
 */
class SendGroupMmsAfterLoad(
    @JvmField val simSlot: Int,
    @JvmField val fragment: GroupMmsChatFragment,
    @JvmField val subject: String,
    @JvmField val message: String,
    @JvmField val attachments: List<*>?,
    @JvmField val confirmed: Boolean,
    @JvmField val fromDraft: Boolean
) : ValueConsumer {
    override fun accept(group: CallGroup?) {
        if (group == null) {
            AppLog.warn("SendGroupMmsAfterLoad", "accept", "No group info, the MMS is not sent")
            return
        }
        fragment.runOnUiThread(Runnable {
            fragment.groupChatInfo = group
            GroupMmsChatFragment.sendGroupMmsDirect(simSlot, fragment, subject, message, attachments, confirmed, fromDraft)
        })
    }
}
