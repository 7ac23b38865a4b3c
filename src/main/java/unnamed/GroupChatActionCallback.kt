package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.GroupChatAPI

/**
 * The result of a change to a group chat's participants or admins made from the group's details
 * ([kind] 0 removing a participant, 1 removing an admin role, 2 making an admin, 3 passing the
 * admin role, for [participants]): a failure (no group chat came back) is logged and shown to the
 * user; a success reaches the screen through the group chat events.
 */
open class GroupChatActionCallback @JvmOverloads constructor(
    @JvmField val kind: Int,
    @JvmField val participants: Set<URI?> = emptySet(),
) : GroupChatAPI.GroupChatUpdatedCallback {
    override fun onGroupChatUpdated(groupChatInfo: GroupChatInfo?) {
        if (groupChatInfo == null) {
            AppLog.error(TAG, "onGroupChatUpdated", "failed: kind=$kind participants=$participants")
            val context = com.dortatra.wcl.COMLibApp.getContext()
            android.os.Handler(android.os.Looper.getMainLooper()).post {
                android.widget.Toast.makeText(context, com.ixvano.android.msg.R.string.action_cant_be_started, android.widget.Toast.LENGTH_SHORT).show()
            }
            return
        }
        AppLog.debug(TAG, "onGroupChatUpdated", "done: kind=$kind participants=$participants group=${groupChatInfo.uri}")
    }

    companion object {
        private const val TAG = "GroupChatDetails"
    }
}
