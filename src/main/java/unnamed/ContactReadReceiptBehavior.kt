package unnamed

import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI

/** Whether read receipts are sent to the contact [uri] ([ChatOptionBehavior]). */
class ContactReadReceiptBehavior(conversationId: ConversationId, @JvmField val uri: URI?) :
    ChatOptionBehavior("send_read_notification_", conversationId)
