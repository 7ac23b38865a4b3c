package unnamed

/**
 * Gets the group chat that the new group chat screen edits (edit mode) and, on the UI thread,
 * shows its subject unless the user already typed one.
 */
class GroupChatEditCallback(@JvmField val fragment: NewGroupChatFragment) : ValueConsumer {

    override fun accept(group: CallGroup?) {
        if (group == null) {
            AppLog.error(fragment.logTag, "getGroupChat", "No group chat for uri=${fragment.groupChatUri}")
            return
        }
        fragment.runOnUi(Runnable {
            if (fragment.view == null || fragment.subjectChanged) return@Runnable
            fragment.subject = group.subject
            UrlUtils.loadInto(group.subject.replace("\n", " "), fragment.subjectInput, fragment.subjectWatcher)
        })
    }
}
