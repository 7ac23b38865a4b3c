package unnamed

import com.dortatra.wcl.URI

/** The model of the group chat with [uri] shown by [view]. */
class GroupChatModel(@JvmField val view: ConversationView, @JvmField val uri: URI?) : ConversationModel
