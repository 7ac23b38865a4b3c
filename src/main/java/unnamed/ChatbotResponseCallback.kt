package unnamed

/** How sending the chatbot's pending response went: a failure is logged on the chatbot screen. */
class ChatbotResponseCallback(@JvmField val fragment: ChatbotChatFragment) : SendResultCallback(0) {

    override fun onSent(sendOption: Int, text: String?) {
        super.onSent(sendOption, text)
        Logger3.info(fragment.logTag, "sendPendingResponse", "Response sent. option=$sendOption")
    }
}
