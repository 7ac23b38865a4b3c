package unnamed

import com.dortatra.wcl.URI

/** The model of the broadcast list with [uri] shown by [view]. */
class BroadcastConversationModel(@JvmField val uri: URI?, @JvmField val view: ConversationView) : ConversationModel
