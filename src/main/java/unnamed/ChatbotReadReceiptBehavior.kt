package unnamed

import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI

/** Whether read receipts are sent to the chatbot [uri] ([ChatOptionBehavior]). */
class ChatbotReadReceiptBehavior(conversationId: ConversationId, @JvmField val uri: URI?) :
    ChatOptionBehavior("chatbot_send_read_notification_", conversationId)
