package unnamed

import com.dortatra.wcl.COMLibApp

/**
 * Saves, off the UI thread, what a group chat screen edited: [kind] 1 gives the group chat of the
 * new group chat screen [target] (in edit mode) the subject [value], when it differs from the
 * group's current one; the group conversations' cache follows from the history.
 */
class GroupChatInfoSaver(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val value: Any?,
) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val fragment = target as NewGroupChatFragment
                val uri = fragment.groupChatUri
                val subject = value as String? ?: ""
                if (uri == null) {
                    AppLog.warn(fragment.logTag, "saveGroupChatInfo", "No group chat to save")
                    return
                }
                if (CallGroupManager.getInstance().getCallGroup(uri)?.subject == subject) return
                COMLibApp.comLibInstance().apis().groupChat().changeSubject({ info ->
                    if (info == null) {
                        AppLog.error(fragment.logTag, "saveGroupChatInfo", "Subject not saved for uri=$uri")
                    } else {
                        CallGroupManager.getInstance().getCallGroup(info)
                    }
                }, uri, subject)
            }
            else -> AppLog.warn("GroupChatInfoSaver", "run", "unknown kind=$kind")
        }
    }
}
