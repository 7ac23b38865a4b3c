/*
 * When a group chat update arrives, it queues a named task at priority 6 that runs
 * MessageAddedRunnable with action 0, the group info and the creation listener.
 */
package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.api.GroupChatAPI

class GroupChatUpdateCallback(val listener: GroupChatCreationListener) : GroupChatAPI.GroupChatUpdatedCallback {

    override fun onGroupChatUpdated(groupInfo: GroupChatInfo?) {
        val taskBuilder = StrandTask.TaskBuilder("ChatControllerUtils" + ".startNewGroupMms")
        taskBuilder.priority = 6
        taskBuilder.runnable(MessageAddedRunnable(0, groupInfo, listener))
        TaskRunner.submit(taskBuilder)
    }
}
