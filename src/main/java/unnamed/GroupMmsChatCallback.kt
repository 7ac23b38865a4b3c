/*
 * Acts on a group chat lookup. A valid URI means the group MMS exists, so its call group goes
 * straight to listener.onGroupChatReady. Otherwise GroupMmsChatRunnable is scheduled at priority 6
 * with the same mode, listener and participants.
 */
package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.GroupChatAPI

class GroupMmsChatCallback(@JvmField val chatMode: Int, @JvmField val listener: GroupMmsChatListener, @JvmField val participants: Set<URI>) : GroupChatAPI.GroupChatInfoCallback {

    override fun onGroupChatInfo(gcInfo: GroupChatInfo) {
        val valid = gcInfo.uri.isValid
        if (valid) {
            val sm = CallGroupManager.getInstance().getCallGroup(gcInfo)
            Logger.info("ChatControllerUtils", "startGroupMmsChat.getGroupChatInfo", "onGroupChatInfo | Group Mms already exists. gcInfo = $sm")
            listener.onGroupChatReady(sm)
        } else {
            Logger.info("ChatControllerUtils", "startGroupMmsChat.getGroupChatInfo", "Group Mms not found | creating new one")
            val builder = Task.TaskBuilder("ChatControllerUtils" + ".startGroupMmsChat")
            // In the create path, this callback does not call the listener itself.
            builder.priority = 6
            val runnable = GroupMmsChatRunnable(chatMode, listener, participants)
            builder.runnable = runnable
            TaskScheduler.schedule(builder)
        }
    }
}
