package unnamed

import android.content.Context

/** A screen that shows a chatbot and takes the actions of its suggestions. */
interface ChatbotScreen {
    /** The screen's context, or null when it is not shown. */
    fun getScreenContext(): Context?

    /** Sends [text] to the chatbot as the user's reply. */
    fun sendChatbotReply(text: String)
}
