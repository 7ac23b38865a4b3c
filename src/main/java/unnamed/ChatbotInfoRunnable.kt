package unnamed

/** Shows the [name] and [id] of a loaded chatbot in [view] ([action] 0). */
class ChatbotInfoRunnable(
    @JvmField val presenter: BasePresenter,
    @JvmField val view: ChatbotView,
    @JvmField val name: String,
    @JvmField val id: String,
    @JvmField val action: Int,
) : Runnable {

    override fun run() {
        if (action == 0 && presenter.fragment != null) {
            view.showChatbotInfo(name, id)
        }
    }
}
