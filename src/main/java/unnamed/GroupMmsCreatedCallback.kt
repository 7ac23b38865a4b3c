/*
 * Turns the engine's report of a newly created group MMS into an open conversation: the info is
 * mapped to the app's group, and the chat is opened on the UI thread.
 */
package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.api.GroupChatAPI

/** Opens a group MMS conversation started from the chat list. */
class GroupMmsCreatedCallback(@JvmField val fragment: ChatListFragment) : GroupChatAPI.GroupChatUpdatedCallback {

    override fun onGroupChatUpdated(groupChatInfo: GroupChatInfo?) {
        // A null info means creation failed, so only an error is logged and no chat is opened.
        if (groupChatInfo == null) {
            AppLog.error(fragment.TAG, "startGroupMms", "Group MMS was not created")
            return
        }
        val group = CallGroupManager.getInstance().getCallGroup(groupChatInfo)
        fragment.runOnUi(Runnable {
            fragment.openChat(group.uri, 2, 0, null, false, null, null, false, group)
        })
    }
}
