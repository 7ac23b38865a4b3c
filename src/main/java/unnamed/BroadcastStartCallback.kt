package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.api.GroupChatAPI

/**
 * Receives the broadcast list started by [BroadcastCreator], keeps the [message] to send first in
 * it ([PendingBroadcastMessages]) and tells the [callback].
 */
class BroadcastStartCallback(
    @JvmField val callback: BroadcastCallback,
    @JvmField val message: String?
) : GroupChatAPI.GroupChatUpdatedCallback {

    override fun onGroupChatUpdated(groupChatInfo: GroupChatInfo?) {
        if (groupChatInfo == null) {
            callback.onCanceled()
            return
        }
        val group = CallGroupManager.getInstance().getCallGroup(groupChatInfo)
        if (!message.isNullOrEmpty()) {
            PendingBroadcastMessages.put(group.uri, message)
        }
        callback.onStarted(group)
    }
}
