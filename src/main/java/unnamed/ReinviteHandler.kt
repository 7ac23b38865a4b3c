package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.api.GroupChatAPI

/** Logs the outcome of re-inviting the user to a group chat ([CallGroupManager.reinvite]). */
class ReinviteHandler : GroupChatAPI.GroupChatUpdatedCallback {
    override fun onGroupChatUpdated(groupChatInfo: GroupChatInfo?) {
        if (groupChatInfo == null) {
            AppLog.warn("ChatManager", "onHistoryEntryAdded", "re-invite failed: unknown group chat")
            return
        }
        AppLog.log("ChatManager", "onHistoryEntryAdded", "re-invited to " + groupChatInfo.uri)
    }
}
