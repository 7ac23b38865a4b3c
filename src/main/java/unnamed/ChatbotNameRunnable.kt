package unnamed

/** Shows the [name] and [id] of a chatbot in [view] ([action] 0: the chatbot could not be loaded). */
class ChatbotNameRunnable(
    @JvmField val action: Int,
    @JvmField val presenter: BasePresenter,
    @JvmField val view: ChatbotView,
    @JvmField val name: String,
    @JvmField val id: String,
) : Runnable {

    override fun run() {
        if (action == 0 && presenter.fragment != null) {
            view.showChatbotInfo(name, id)
        }
    }
}
