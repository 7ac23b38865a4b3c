package unnamed

/** How sending the chatbot's pending response went: a failure is logged on the chatbot screen. */
class ChatbotResponseCallback(@JvmField val fragment: ChatbotChatFragment) : SendResultCallback(0) {

    override fun onSent(sendOption: Int, text: String?) {
        super.onSent(sendOption, text)
        AppLog.info(fragment.logTag, "sendPendingResponse", "Response sent. option=$sendOption")
    }
}
