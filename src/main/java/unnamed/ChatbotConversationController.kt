package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils

/**
 * The conversation with a chatbot ([contactUri]) on its chat screen: a one-to-one conversation
 * session whose messages go to the screen, and whose chatbot messages (received, or sent and
 * updated) go to the [listener] (the screen).
 */
class ChatbotConversationController(@JvmField val fragment: ChatbotChatFragment, contactUri: URI) :
    ChatConversationSession(fragment, contactUri) {

    private var updatedSubscription: EventSubscription? = null

    init {
        listener = fragment
    }

    override fun subscribeToEvents() {
        super.subscribeToEvents()
        if (updatedSubscription == null) {
            updatedSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeChatbotMessageUpdatedEvent(this)
        }
    }

    override fun unsubscribeAll() {
        super.unsubscribeAll()
        updatedSubscription?.unsubscribe()
        updatedSubscription = null
    }

    override fun onEventChatbotMessage(message: ChatbotMessage) {
        if (URIUtils.compare(message.peer, contactUri)) {
            super.onEventChatbotMessage(message)
        }
    }
}
