package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.GroupChatAPI

/**
 * Creates a new group MMS with [participants] (used when none exists yet for them); the
 * [listener] is told the new group as [CallGroupManager] keeps it, or that the creation was
 * cancelled when there is nobody valid to add or the group could not be made. [chatMode] is the
 * mode the chat was asked in, kept for the log.
 */
class GroupMmsChatRunnable(
    @JvmField val chatMode: Int,
    @JvmField val listener: GroupMmsChatListener,
    @JvmField val participants: Set<URI>,
) : Runnable {

    override fun run() {
        val members = LinkedHashSet<String>()
        for (uri in participants) {
            if (uri.isValid) {
                members.add(uri.toString())
            }
        }
        if (members.isEmpty()) {
            AppLog.warn(TAG, "startGroupMmsChat", "no participants, chatMode=$chatMode")
            listener.onGroupChatCreationCanceled()
            return
        }
        COMLibApp.comLibInstance().apis().groupChat().startGroupChat(
            GroupChatAPI.GroupChatUpdatedCallback { info ->
                if (info == null) {
                    AppLog.error(TAG, "startGroupMmsChat", "Group Mms was not created, chatMode=$chatMode")
                    listener.onGroupChatCreationCanceled()
                } else {
                    val group = CallGroupManager.getInstance().getCallGroup(info)
                    AppLog.info(TAG, "startGroupMmsChat", "Group Mms created. gcInfo = $group")
                    listener.onGroupChatReady(group)
                }
            },
            GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS, members, null, null,
        )
    }

    private companion object {
        const val TAG = "ChatControllerUtils"
    }
}
