package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.GroupChatAPI
import java.lang.ref.WeakReference

/**
 * The result of inviting [participants] to a group chat: passed to the screen's [listener] while it
 * is still alive (it is held weakly, so a pending invite does not keep the screen).
 */
class InviteParticipantsCallback(
    @JvmField val participants: List<URI>,
    @JvmField val listener: WeakReference<InviteResultListener>,
) : GroupChatAPI.GroupChatUpdatedCallback {
    override fun onGroupChatUpdated(groupChatInfo: GroupChatInfo?) {
        val success = groupChatInfo != null
        AppLog.debug("ChatControllerUtils", "inviteGroupChatParticipants", "participants=$participants success=$success")
        listener.get()?.onInviteResult(success)
    }
}
