package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI

/**
 * The sending side of a conversation screen: sends text messages to the conversation's peer
 * ([contactUri]) through the COMLib conversation API, sends the typing state (at most once per
 * [TYPING_INTERVAL_MS] while typing goes on), and subscribes to the conversation's events
 * ([subscribeToEvents], [unsubscribeAll]). [view] is the screen it works for; [listener] is told of
 * the conversation's chatbot messages. Subclasses say what kind of conversation they serve
 * ([getType]).
 */
abstract class BaseConversationController(
    @JvmField var view: ConversationView?,
    @JvmField var contactUri: URI,
) : BaseSession() {
    /** Told of the chatbot messages of the conversation, or null. */
    @JvmField
    var listener: ChatbotMessageListener? = null

    /** When the typing state was last sent as typing (ms since the epoch), 0 for never. */
    @JvmField
    var lastActivity: Long = 0

    /** Whether "typing" is the state last sent. */
    @JvmField
    var typingSent: Boolean = false

    /** The kind of conversation: 1 one-to-one, other values group kinds. */
    abstract fun getType(): Int

    /** The user confirmed the SMS send asked for with [ConversationView.sendSmsRequest]. */
    open fun handleSendRequest(view: Int, bundle: DialogBundle) {}

    /** The user chose how to convert, asked for with [ConversationView.convertMessageRequest]. */
    open fun handleConvertRequest(view: Int, bundle: DialogBundle) {}

    /** Subscribes to the events of the conversation. */
    protected abstract fun subscribeToEvents()

    /** Ends every subscription made by [subscribeToEvents]. */
    abstract fun unsubscribeAll()

    /** Sends [text] to [to] (the conversation's peer when null); see [sendTextMessageInternal]. */
    open fun sendTextMessage(
        to: URI?,
        text: String,
        sendAsSms: Boolean,
        mimeType: MediaType?,
        simSlotId: Int,
        mentions: List<URI>,
        callback: SendResultCallback?,
    ) {
        if (to != null && to != contactUri) {
            sendToResolvedUri(to, text, callback, simSlotId)
            return
        }
        sendTextMessageInternal(text, sendAsSms, simSlotId, mimeType, 0, mentions, true, callback)
    }

    /** Sends the typing state to the peer when [shouldSendTyping] allows it. */
    open fun sendTypingState(isTyping: Boolean) {
        if (!shouldSendTyping(isTyping)) {
            return
        }
        COMLibApp.comLibInstance().apis().conversation().sendIsTyping(contactUri, isTyping)
    }

    /**
     * Whether the typing state is to be sent now: a change of state always is, and an ongoing
     * "typing" again once [TYPING_INTERVAL_MS] have passed since it was last sent. Records what is
     * sent.
     */
    fun shouldSendTyping(isTyping: Boolean): Boolean {
        val now = System.currentTimeMillis()
        if (isTyping) {
            if (typingSent && now - lastActivity < TYPING_INTERVAL_MS) {
                return false
            }
            typingSent = true
            lastActivity = now
            return true
        }
        if (!typingSent) {
            return false
        }
        typingSent = false
        lastActivity = 0
        return true
    }

    /**
     * Sends [text] to the conversation's peer: as SMS when [sendAsSms], otherwise as chat. The
     * [callback] is told the send option it went out with. Subclasses check the send first (SMS
     * length, service lost) and call this to send.
     */
    open fun sendTextMessageInternal(
        text: String?,
        sendAsSms: Boolean,
        simSlotId: Int,
        mimeType: MediaType?,
        convertOption: Int,
        mentions: List<URI>,
        checkServiceLost: Boolean,
        callback: SendResultCallback?,
    ) {
        val peer = contactUri
        if (text.isNullOrEmpty() || peer == null) {
            AppLog.error(TAG, "sendTextMessageInternal", "Invalid message to send, discarding")
            return
        }
        val tech = if (sendAsSms) TECH_SMS else TECH_CHAT
        AppLog.debug(TAG, "sendTextMessageInternal", "peer=$peer tech=$tech simSlot=$simSlotId mentions=${mentions.size}")
        COMLibApp.comLibInstance().apis().conversation()
            .sendMessage(peer, text, mimeType ?: MediaTypeUtils.DEFAULT_TYPE, tech)
        callback?.onSent(if (sendAsSms) 1 else 0, text)
    }

    /** Sends [text] as chat to [to], a recipient already resolved (a number or a group). */
    fun sendToResolvedUri(to: URI?, text: String?, callback: SendResultCallback?, simSlotId: Int) {
        if (to == null || text.isNullOrEmpty()) {
            AppLog.error(TAG, "sendToResolvedUri", "Invalid message to send, discarding")
            return
        }
        AppLog.debug(TAG, "sendToResolvedUri", "to=$to simSlot=$simSlotId")
        COMLibApp.comLibInstance().apis().conversation().sendMessage(to, text, MediaTypeUtils.DEFAULT_TYPE, TECH_CHAT)
        callback?.onSent(0, text)
    }

    /** Asks to leave the group chat [uri] (the outcome is logged). */
    open fun leaveGroupChat(uri: URI?) {
        if (uri == null) {
            AppLog.warn(TAG, "leaveGroupChat", "no group chat")
            return
        }
        COMLibApp.comLibInstance().apis().groupChat().leaveGroupChat({ success ->
            AppLog.debug(TAG, "leaveGroupChat", "uri=$uri success=$success")
        }, uri)
    }

    /** The user left the conversation ([byUser] when by their own choice): its events are no longer followed. */
    open fun notifyLeft(byUser: Boolean) {
        AppLog.debug(TAG, "notifyLeft", "uri=$contactUri byUser=$byUser")
        unsubscribeAll()
    }

    /** The screen was paused: the conversation's events are no longer followed. */
    open fun onPause() {
        unsubscribeAll()
    }

    /** The screen was resumed: the conversation's events are followed again. */
    open fun onResume() {
        subscribeToEvents()
    }

    /** Follows the conversation's events anew. */
    open fun refresh() {
        unsubscribeAll()
        subscribeToEvents()
    }

    companion object {
        const val TAG = "ConversationController"

        /** How often an ongoing "typing" state is sent again. */
        const val TYPING_INTERVAL_MS = 5000L

        private const val TECH_CHAT = 1
        private const val TECH_SMS = 2
    }
}
