package unnamed

import com.dortatra.wcl.ConversationId

/** Tells whether a conversation is pinned to the top of the chat list, for the list's sorting. */
interface ThreadPinnedChecker {
    fun isPinnedConversation(conversationId: ConversationId): Boolean
}
