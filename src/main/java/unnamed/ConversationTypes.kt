package unnamed

import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.URI

/** The kinds of conversation, as told from their URI. */
object ConversationTypes {
    const val PEER = 1
    const val GROUP = 2
    /** The user's own number: the notes the user keeps for itself. */
    const val SELF = 4

    /** The kind of the conversation of [uri]. */
    @JvmStatic
    fun fromUri(uri: URI?): Int {
        if (uri == null) {
            return PEER
        }
        if (GroupChatUtils.isGroupChatURI(uri)) {
            return GROUP
        }
        val own = ActivityUtils.getOwnUri()
        if (own != null && ConversationIds.matches(own, uri)) {
            return SELF
        }
        return PEER
    }
}
