/*
 * When group chat info arrives, queues a named background task that runs GroupChatInfoRunnable
 * with the cache, the info, the uri and the callback.
 */
package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.GroupChatAPI

class GroupChatInfoListener(val cache: CallGroupManager, val uri: URI, val callback: CallGroupManager.InfoCallback) : GroupChatAPI.GroupChatInfoCallback {
    override fun onGroupChatInfo(groupChatInfo: GroupChatInfo) {
        val builder = BackgroundTask.Builder("GroupChatInfoCache.getGroupChatInfoFromHistory")
        builder.runnable = GroupChatInfoRunnable(cache, groupChatInfo, uri, callback, 0)
        TaskExecutor.execute(builder)
    }

}
