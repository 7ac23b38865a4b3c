package unnamed

import com.ixvano.android.msg.chatbots.ChatbotsManager

/**
 * Told when the app locale changes: the chatbots' information depends on the language, so the
 * known chatbots are refreshed.
 */
class LocaleChangeListener : LocaleListener {

    override fun onLocaleUpdated() {
        val manager = ChatbotsManager.instance ?: return
        for (chatbot in manager.store.getChatbots()) {
            manager.repository.refreshChatbot(chatbot.serviceId(), true, true, null)
        }
    }
}
