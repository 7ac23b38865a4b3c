package unnamed

import com.ixvano.android.msg.chatbots.ChatbotsManager

/**
 * The presenter that looks up chatbots for its screen ([fragment]) and shows their names and ids in
 * a [ChatbotView].
 */
open class ChatbotPresenter : BasePresenter() {

    /** Looks up the chatbot [serviceId] and shows it in [view] once known. */
    fun loadChatbot(serviceId: String, view: ChatbotView) {
        (ChatbotsManager.getInstance() as ChatbotsManagerImpl).repository
            .refreshChatbot(serviceId, false, false, TransferListener(this, view, serviceId))
    }
}
