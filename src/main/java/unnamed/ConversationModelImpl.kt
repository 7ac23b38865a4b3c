package unnamed

import com.dortatra.wcl.URI

/** The model of the group MMS conversation with [uri] shown by [view]. */
class ConversationModelImpl(@JvmField val uri: URI?, @JvmField val view: ConversationView) : ConversationModel
