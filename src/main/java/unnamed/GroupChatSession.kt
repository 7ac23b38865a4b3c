package unnamed

import android.os.Bundle
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI

/**
 * The session of a group chat screen: the group conversation with [contactUri] (its
 * [conversationId]), in the thread [threadId] given by the screen's arguments (0 for the main
 * thread).
 */
class GroupChatSession(args: Bundle?, contactUri: URI) : ConversationSession(null, contactUri) {

    @JvmField
    val conversationId: ConversationId = ConversationIds.fromUri(contactUri)

    @JvmField
    val threadId: Long = args?.getLong(EXTRA_THREAD_ID, 0L) ?: 0L

    override fun getType(): Int = TYPE_GROUP

    companion object {
        const val EXTRA_THREAD_ID = "com.ixvano.android.msg.intent.extra.THREAD_ID"
        const val TYPE_GROUP = 2
    }
}
