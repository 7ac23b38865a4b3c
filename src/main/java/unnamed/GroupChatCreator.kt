package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.filestore.FileStorePath
import java.nio.charset.StandardCharsets

/**
 * Creates RCS group chats with the group chat service: the participants, an optional subject and
 * picture; the [GroupChatCreationListener] is told the new group (as the [CallGroupManager]
 * keeps it) on a background task, or that the creation was cancelled when there is nobody to
 * invite.
 */
object GroupChatCreator {

    /** Creates a group chat with [participants], [subject] and the picture at [picturePath]. */
    @JvmStatic
    fun createGroupChat(participants: Collection<URI?>?, subject: String?, picturePath: String?, listener: GroupChatCreationListener) {
        val members = LinkedHashSet<String>()
        for (uri in participants.orEmpty()) {
            if (uri != null && uri.isValid) {
                members.add(uri.toString())
            }
        }
        start(members, subject, if (picturePath.isNullOrEmpty()) null else FileStorePath(picturePath), listener)
    }

    /**
     * Same as [createGroupChat], with the participants' addresses as texts and the picture as a
     * file store path (none when its path is empty).
     */
    @JvmStatic
    fun create(participants: Collection<String>?, subject: String?, picture: FileStorePath?, listener: GroupChatCreationListener) {
        val members = LinkedHashSet<String>()
        participants.orEmpty().filterTo(members) { it.isNotEmpty() }
        start(members, subject, if (picture?.path.isNullOrEmpty()) null else picture, listener)
    }

    private fun start(members: Set<String>, subject: String?, picture: FileStorePath?, listener: GroupChatCreationListener) {
        if (members.isEmpty()) {
            AppLog.warn("ChatControllerUtils", "startNewGroupChat", "no participants")
            listener.onGroupChatCreationCanceled()
            return
        }
        COMLibApp.comLibInstance().apis().groupChat().startGroupChat(
            { info ->
                val builder = StrandTask.TaskBuilder("ChatControllerUtils.startNewGroupChat")
                builder.priority = 6
                builder.runnable(MessageAddedRunnable(0, info, listener))
                TaskRunner.submit(builder)
            },
            GroupChatInfo.GroupChatType.GC_TYPE_RCS, members, subject?.toByteArray(StandardCharsets.UTF_8), picture,
        )
    }

    /** Same as [createGroupChat]. */
    @JvmStatic
    fun create(participants: Collection<URI?>?, subject: String?, picturePath: String?, listener: GroupChatCreationListener) =
        createGroupChat(participants, subject, picturePath, listener)
}
