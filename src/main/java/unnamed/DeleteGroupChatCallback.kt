package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.api.GroupChatAPI

/** Deletes the messages of a group chat once the user has left it. */
class DeleteGroupChatCallback(
    @JvmField val fragment: ChatListFragment,
    @JvmField val uri: URI
) : GroupChatAPI.GroupChatLeaveCallback {

    override fun onGroupChatLeft(success: Boolean) {
        AppLog.debug(fragment.TAG, "deleteGroupChat.onGroupChatLeft", "uri=$uri success=$success")
        fragment.deleteHistory(uri)
    }
}
