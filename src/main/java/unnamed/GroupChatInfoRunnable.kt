package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI

/**
 * Hands a group chat read from the history to [callback] as the group conversation the [cache]
 * keeps for it ([CallGroupManager.getCallGroup]); a missing info gives the cached group of [uri],
 * or null. [flags] is kept for the log.
 */
class GroupChatInfoRunnable(
    @JvmField val cache: CallGroupManager,
    @JvmField val info: GroupChatInfo?,
    @JvmField val uri: URI?,
    @JvmField val callback: CallGroupManager.InfoCallback,
    @JvmField val flags: Int,
) : Runnable {
    override fun run() {
        val group = if (info != null) cache.getCallGroup(info) else cache.getCallGroup(uri)
        AppLog.debug("GroupChatInfoCache", "getGroupChatInfoFromHistory", "uri=$uri found=${group != null} flags=$flags")
        callback.onGroupChatInfoLoaded(group)
    }
}
