package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.GroupChatAPI
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.nio.charset.StandardCharsets

/** Starts and leaves group conversations through the COMLib. */
object GroupChatActions {

    private const val TAG = "GroupChatActions"

    /** Leaves the group chat of [uri]; [callback], when given, is told whether it worked. */
    @JvmStatic
    fun leave(callback: GroupChatAPI.GroupChatLeaveCallback?, uri: URI) {
        AppLog.debug(TAG, "leave", "uri=$uri")
        groupChatApi().leaveGroupChat(callback, uri)
    }

    /**
     * Starts a group chat with [uris], named [subject] and with the picture at [avatarPath] (or
     * none); [callback] receives the new group chat.
     */
    @JvmStatic
    fun create(uris: List<URI>, subject: String, avatarPath: FileStorePath?, callback: GroupChatAPI.GroupChatUpdatedCallback) {
        start(GroupChatInfo.GroupChatType.GC_TYPE_RCS, uris, subject, avatarPath, callback)
    }

    /** Starts a group MMS conversation with [uris]; [callback] receives it. */
    @JvmStatic
    fun createGroupMms(uris: List<URI>, callback: GroupChatAPI.GroupChatUpdatedCallback) {
        start(GroupChatInfo.GroupChatType.GC_TYPE_GROUPMMS, uris, "", null, callback)
    }

    /** Starts a broadcast list to [uris]; [callback] receives it. */
    @JvmStatic
    fun createBroadcast(uris: Collection<URI>, callback: GroupChatAPI.GroupChatUpdatedCallback) {
        start(GroupChatInfo.GroupChatType.GC_TYPE_BROADCAST, uris, "", null, callback)
    }

    private fun start(
        type: GroupChatInfo.GroupChatType,
        uris: Collection<URI>,
        subject: String,
        avatarPath: FileStorePath?,
        callback: GroupChatAPI.GroupChatUpdatedCallback
    ) {
        AppLog.debug(TAG, "start", "type=$type participants=${uris.size}")
        val participants = uris.mapTo(LinkedHashSet()) { it.toString() }
        groupChatApi().startGroupChat(callback, type, participants, subject.toByteArray(StandardCharsets.UTF_8), avatarPath)
    }

    private fun groupChatApi(): GroupChatAPI = COMLibApp.comLibInstance().apis().groupChat()
}
