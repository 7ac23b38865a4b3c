/*
 * Passes the group chat service's answer on to the app's listener: a null info means the start was
 * cancelled. With no listener, either outcome is dropped.
 */
package unnamed

import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.api.GroupChatAPI
import java.util.Date

/** Tells [listener] that the group chat it asked for was started. */
class GroupChatStartCallback(private val listener: GroupChatStartListener?) : GroupChatAPI.GroupChatUpdatedCallback {
    override fun onGroupChatUpdated(groupChatInfo: GroupChatInfo?) {
        if (groupChatInfo == null) {
            listener?.onGroupChatCreationCanceled()
        } else {
            // The app's own GroupChatInfo is built from the service's info, with an empty subject
            // when it has none and the current time as its timestamp.
            listener?.onGroupChatReady(unnamed.GroupChatInfo(groupChatInfo.uri, groupChatInfo.subject ?: "", Date()))
        }
    }
}
