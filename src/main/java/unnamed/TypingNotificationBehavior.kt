package unnamed

import com.dortatra.wcl.ConversationId

/** Whether the user's typing is shown to the other party of the chat ([ChatOptionBehavior]). */
class TypingNotificationBehavior(conversationId: ConversationId) :
    ChatOptionBehavior("send_is_typing_", conversationId)
