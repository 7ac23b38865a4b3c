package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.api.GroupChatAPI

/** Opens a group chat started from the chat list, with the [message] to send in it. */
class GroupChatCreatedCallback(
    @JvmField val fragment: ChatListFragment,
    @JvmField val message: String?,
    @JvmField val groupName: String
) : GroupChatAPI.GroupChatUpdatedCallback {

    override fun onGroupChatUpdated(groupChatInfo: GroupChatInfo?) {
        if (groupChatInfo == null) {
            AppLog.error(fragment.TAG, "startGroupChat", "Group chat $groupName was not created")
            return
        }
        val group = CallGroupManager.getInstance().getCallGroup(groupChatInfo)
        fragment.runOnUi(Runnable {
            fragment.openChat(group.uri, 2, 0, message, false, null, null, false, group)
        })
    }
}
