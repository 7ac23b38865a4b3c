package unnamed

import com.dortatra.wcl.MediaType

import com.dortatra.wcl.URI

/**
 * The conversation controller of a chat screen: the sending side of the conversation
 * ([BaseConversationController]) plus what the chat screens ask of it while the user interacts:
 * the answer to a conversion dialog, enabling the input and resetting the conversation state.
 * Each chat kind (broadcast, chatbot...) has its own subclass.
 */
abstract class ConversationController(view: ConversationView?, contactUri: URI) :
    BaseConversationController(view, contactUri) {

    /** Whether the screen's input is enabled; a disabled input sends nothing. */
    @JvmField
    var inputEnabled: Boolean = true

    /**
     * The user answered the SMS to MMS conversion dialog: [choice] 1 converts, 0 does not; the
     * [bundle] holds the message the dialog was shown for.
     */
    open fun onConversionDialogResult(choice: Int, bundle: DialogBundle) {
        handleConvertRequest(choice, bundle)
    }

    /** Enables or disables the screen's input. */
    open fun setInputEnabled(enabled: Boolean) {
        inputEnabled = enabled
        if (!enabled) {
            sendTypingState(false)
        }
    }

    /** Drops the conversation state kept for the screen (the typing state sent). */
    /**
     * Sends [text] (of type [mimeType]) in the conversation, as SMS when [sendAsSms], from the SIM
     * [simSlotId]; [extras] and [mentions] go with it, [checkServiceLost] checks the service first.
     */
    open fun sendMessage(
        text: String?, sendAsSms: Boolean, simSlotId: Int, mimeType: MediaType?, extras: Map<String, String>?,
        mentions: List<*>, checkServiceLost: Boolean, callback: SendResultCallback?,
    ) {
        sendTextMessageInternal(text, sendAsSms, simSlotId, mimeType, 0, mentions.filterIsInstance<URI>(), checkServiceLost, callback)
    }

    open fun reset() {
        if (typingSent) {
            sendTypingState(false)
        }
        typingSent = false
        lastActivity = 0
    }
}
