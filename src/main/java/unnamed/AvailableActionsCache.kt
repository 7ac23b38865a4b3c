package unnamed

import com.dortatra.wcl.URI

/** Tells which chatbot actions a chat screen may take. */
object AvailableActionsCache {
    /**
     * Whether [suggestion] of the chatbot [botUri] cannot be taken in the chat of [fragment]: the
     * chatbot is blocked, or the chat is a one-to-one chat with someone else (a forwarded card).
     */
    @JvmStatic
    fun isUnavailable(fragment: BaseChatFragment, botUri: URI, suggestion: ChatbotSuggestion): Boolean {
        if (ChatbotUtils.isBlocked(botUri)) {
            return true
        }
        val peer = fragment.contactUri ?: return true
        return !com.dortatra.wcl.GroupChatUtils.isGroupChatURI(peer) && peer != botUri
    }
}
