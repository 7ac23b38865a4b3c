package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.api.GroupChatAPI

/** Starts group MMS conversations with a set of peers ([GroupChatActions.createGroupMms]). */
object MmsGroupCreator {

    /** Creates a group MMS with [peers]; [callback] gets the new group's info, or null on failure. */
    @JvmStatic
    fun create(peers: Collection<URI?>, callback: GroupChatAPI.GroupChatUpdatedCallback) {
        GroupChatActions.createGroupMms(peers.filterNotNull(), callback)
    }
}
