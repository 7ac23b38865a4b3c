package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage

/**
 * What a message dispatcher is asked to send: the [message] (a chat message, group chat info,
 * chatbot message...), whether it is a [resend], whether its recipient is to be [verified] first
 * (null: the dispatcher's default), the sender's [sendCallback], and optional [attachments] and
 * [extras].
 */
class VerifyParams(
    @JvmField val message: Any?,
    @JvmField val resend: Boolean,
    @JvmField val verified: Boolean?,
    @JvmField val sendCallback: SendCallback?,
    @JvmField val attachments: Any?,
    @JvmField val extras: Any?,
) {
    /** The item whose notification is verified (the same as [message]). */
    val info: Any?
        get() = message

    /** Whether the item was already displayed; null: as the item says. */
    @JvmField
    var displayed: Boolean? = null

    /** Whether the item's peer is a chatbot; null: as the peer says. */
    @JvmField
    var group: Boolean? = null

    /** The chatbot message to send, or null when the message is not one. */
    val chatbotMessage: ChatbotMessage?
        get() = message as? ChatbotMessage

    /** The chat message to send, or null when the message is not one. */
    val chatMessage: ChatMessage?
        get() = message as? ChatMessage

    override fun toString(): String = "VerifyParams{message=$message, resend=$resend, verified=$verified}"
}
