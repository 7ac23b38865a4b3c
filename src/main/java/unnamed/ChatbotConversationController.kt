package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.ConversationAPI

/**
 * The conversation with a chatbot ([contactUri]) on its chat screen: its chatbot messages go to
 * the [listener] (the screen).
 */
class ChatbotConversationController(@JvmField val fragment: ChatbotChatFragment, contactUri: URI) :
    ConversationController(fragment as? ConversationView, contactUri), ConversationAPI.EventChatbotMessageCallback {

    private var subscription: EventSubscription? = null

    init {
        listener = fragment
    }

    override fun getType(): Int = 1

    override fun subscribeToEvents() {
        if (subscription == null) {
            subscription = COMLibApp.comLibInstance().apis().conversation()
                .subscribeFilteredIncomingChatbotMessageEvent(this, contactUri)
        }
    }

    override fun unsubscribeAll() {
        subscription?.unsubscribe()
        subscription = null
    }

    override fun onEventChatbotMessage(message: ChatbotMessage) {
        listener?.onChatbotMessage(message)
    }
}
