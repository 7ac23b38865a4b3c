package unnamed

/** Gives the group MMS screen the info of its group once it is loaded, on the UI thread. */
class GroupInfoCallback(@JvmField val fragment: GroupMmsChatFragment) : ValueConsumer {
    override fun accept(group: CallGroup?) {
        if (group == null) {
            return
        }
        fragment.runOnUiThread(Runnable {
            if (fragment.isAdded) {
                fragment.onGroupChatUpdated(group)
            }
        })
    }
}
