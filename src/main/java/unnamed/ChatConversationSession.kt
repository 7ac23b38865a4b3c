package unnamed

import com.dortatra.wcl.URI

/** The [ConversationSession] of a chat screen ([view]) with [contactUri]. */
open class ChatConversationSession(view: ConversationView?, contactUri: URI) : ConversationSession(view, contactUri)
