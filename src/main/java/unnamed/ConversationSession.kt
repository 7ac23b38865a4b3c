/*
 * Routes one contact's text messages and typing state through the conversation API, and chooses
 * between the chat path and the SMS path. A send starts at sendTextMessage or
 * sendTextMessageInternal. From there it goes to the superclass send, to sendMessage, or out to
 * the view as a DialogBundle whose keys match what handleSendRequest and handleConvertRequest read
 * back. A result callback that must survive that round trip is parked in operationCallbacks under
 * an integer id and taken out again by getTextMessageSentCallback. subscribeToEvents registers the
 * session in the chat manager's map and opens three filtered subscriptions, and unsubscribeAll
 * undoes both. Incoming added, updated and chatbot events are handed to scheduled tasks, and
 * updates also track outgoing messages that are still undelivered.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import com.ixvano.android.msg.chats.ChatManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.ConversationAPI
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Per-contact session that implements the typing and message event interfaces, so the filtered
 * subscriptions deliver events straight to this instance.
 */
open class ConversationSession(view: ConversationView?, contactUri: URI) : ConversationController(view, contactUri), TypingListener, ConversationAPI.EventMessageAddedCallback, ConversationAPI.EventMessageUpdatedCallback, ConversationAPI.EventChatbotMessageCallback {
    /**
     * The three subscription handles stay null until subscribeToEvents sets them and are released
     * together in unsubscribeAll.
     */
    var chatbotSubscription: EventSubscription? = null
    var messageAddedSubscription: EventSubscription? = null
    var messageUpdatedSubscription: EventSubscription? = null
    /**
     * Outgoing messages with tech 1 that were last seen in an update as not delivered, displayed
     * or failed; a copy-on-write set, so each add or remove copies the backing array.
     */
    val pendingMessages = CopyOnWriteArraySet<ChatMessage?>()
    /**
     * Parked send callbacks keyed by the id from storeOperationCallback, so a callback can be
     * recovered after a DialogBundle round trip through the view.
     */
    val operationCallbacks = SparseArray<SendResultCallback?>()
    override fun getType(): Int {
        return 1
    }

    /**
     * Only toggles the typing indicator for the given contact; nothing happens when no view is
     * attached.
     */
    override fun onUserIsTyping(contact: URI?, isTyping: Boolean) {
        AppLog.debug(TAG, "onParticipantIsTyping", "onEventUserIsTyping contact=" + contact + ";isTyping=" + isTyping)
        if (isTyping) {
            view?.showTyping(contact)
        } else {
            view?.hideTyping(contact)
        }
    }

    /**
     * Rebuilds the send from a bundle; the int argument is passed on as the convert option to
     * handleConvertMessage, where 1 goes to sendToResolvedUri and anything else goes to the SMS
     * checks.
     */
    override fun handleSendRequest(view: Int, bundle: DialogBundle) {
        val outgoing = bundle["com.ixvano.android.msg.URI"] as URI
        val messageText = bundle["com.ixvano.android.msg.MESSAGE"] as String?
        val slotId = bundle["com.ixvano.android.msg.SIM_SLOT_ID"] as Int
        val mimeType = MediaType(bundle["com.ixvano.android.msg.MIME_TYPE"] as String?)
        var callback: SendResultCallback? = null
        // Looking up the callback also removes it from operationCallbacks, so a given id resolves
        // only once.
        if (bundle.containsKey("com.ixvano.android.msg.CHAT_TEXT_SENT_OPERATION_ID")) {
            callback = getTextMessageSentCallback(bundle["com.ixvano.android.msg.CHAT_TEXT_SENT_OPERATION_ID"] as Int)
        }
        handleConvertMessage(outgoing, messageText, mimeType, slotId, view, callback)
    }

    /**
     * The int argument picks the path: 0 forces the chat send (sendAsSms false), 1 keeps the
     * bundle's SMS flag, and any other value is logged as an exception and the message is dropped.
     */
    override fun handleConvertRequest(view: Int, bundle: DialogBundle) {
        val text = bundle["com.ixvano.android.msg.MESSAGE"] as String?
        val sendAsSms = bundle["com.ixvano.android.msg.SEND_AS_SMS"] as Boolean
        val slotId = bundle["com.ixvano.android.msg.SIM_SLOT_ID"] as Int
        val mimeType = MediaType(bundle["com.ixvano.android.msg.MIME_TYPE"] as String?)
        val convertOption = bundle["com.ixvano.android.msg.CHAT_CONVERT_TO_MMS_OPTION"] as Int
        val mentions = bundle.getList("com.ixvano.android.msg.MENTIONS_PARTICIPANTS") as List<URI>
        var callback: SendResultCallback? = null
        if (bundle.containsKey("com.ixvano.android.msg.CHAT_TEXT_SENT_OPERATION_ID")) {
            callback = getTextMessageSentCallback(bundle["com.ixvano.android.msg.CHAT_TEXT_SENT_OPERATION_ID"] as Int)
        }
        when (view) {
            0 -> sendSingleChatTextMessage(text, false, slotId, mimeType, convertOption, mentions, callback)
            1 -> sendSingleChatTextMessage(text, sendAsSms, slotId, mimeType, convertOption, mentions, callback)
            else -> AppLog.logException(RuntimeException(StringFormatter.concat(view, "Invalid convert option selected=")))
        }
    }

    /**
     * Does nothing without a contact, which mirrors subscribeToEvents; otherwise it removes the
     * session from the manager map and unsubscribes all three handles.
     */
    override fun unsubscribeAll() {
        if (contactUri == null) {
            return
        }
        (ChatManager.getInstance() as ChatManagerImpl).conversationMap.remove(this)
        SubscriptionUtils.unsubscribe(messageAddedSubscription, messageUpdatedSubscription, chatbotSubscription)
    }

    /**
     * Recipient resolution reports back through the callback object: a cancel is forwarded, a
     * blocked recipient notifies the view, a group URI goes to sendToResolvedUri, and any other
     * URI goes to sendMessage with option 1 for SMS or 0 otherwise.
     */
    override fun sendTextMessage(to: URI?, text: String, sendAsSms: Boolean, mimeType: MediaType?, simSlotId: Int, mentions: List<URI>, callback: SendResultCallback?) {
        ChatPeerUtils.resolveRecipientAndSend(to, text, sendAsSms, mimeType, simSlotId, object : RecipientResolveCallback {
            override fun onCancelled() {
                if (callback != null) {
                    callback.onCancelled()
                }
            }

            override fun onResolved(to: URI, text: String, mimeType: MediaType, simSlotId: Int) {
                if (ChatPeerUtils.isRecipientBlocked(view?.activity, to)) {
                    view?.onRecipientBlocked()
                    return
                }
                if (ContactUtils.isGroupUri(to)) {
                    sendToResolvedUri(to, text, callback, simSlotId)
                    return
                }
                sendMessage(to, text, if (sendAsSms) 1 else 0, mimeType, callback)
            }
        })
    }

    /**
     * Resetting lastActivity and clearing pendingMessages means a re-subscribe starts with no
     * stale undelivered messages; each call must be balanced by unsubscribeAll to leave the
     * manager map.
     */
    public override fun subscribeToEvents() {
        if (contactUri == null) {
            return
        }
        (ChatManager.getInstance() as ChatManagerImpl).conversationMap.put(this, contactUri)
        messageAddedSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredEventMessageAdded(this, contactUri)
        messageUpdatedSubscription = FeatureToggleAction.getConversationApi().subscribeFilteredEventMessageUpdated(this, contactUri)
        chatbotSubscription = FeatureToggleAction.getConversationApi().subscribeFilteredIncomingChatbotMessageEvent(this, contactUri)
        lastActivity = 0
        pendingMessages.clear()
    }

    /**
     * When the contact URI needs conversion, the converted URI is written back to contactUri, so
     * later sends and typing updates reuse it.
     */
    override fun sendTypingState(isTyping: Boolean) {
        if (shouldSendTyping(isTyping) == false) {
            return
        }
        if (ContactUtils.needsConversion(contactUri)) {
            contactUri = ContactUtils.convert(contactUri)
        }
        AppLog.debug(TAG, "sendIsTyping", "> sendIsTyping: " + isTyping)

        val comLib = COMLibApp.comLibInstance()
        val conversationApi = comLib.apis().conversation()
        conversationApi.sendIsTyping(contactUri, isTyping)
    }

    /**
     * Null or empty text is discarded without invoking the callback.
     */
    override fun sendTextMessageInternal(text: String?, sendAsSms: Boolean, simSlotId: Int, mimeType: MediaType?, convertOption: Int, mentions: List<URI>, checkServiceLost: Boolean, callback: SendResultCallback?) {
        if (TextUtils.isEmpty(text)) {
            AppLog.error(TAG, "sendTextMessageInternal", "Invalid message to send, discarding")
            return
        }
        // With checkServiceLost false the switch decision is skipped and the message goes straight
        // to the single-chat send.
        if (checkServiceLost == false) {
            BooleanLogger.debug("check service lost=", TAG, "sendTextMessageInternal", checkServiceLost)
            sendSingleChatTextMessage(text, sendAsSms, simSlotId, mimeType, convertOption, mentions, callback)
            return
        }
        val smsSslOption = if (sendAsSms) 1 else 2
        val isTechPreferred = (view?.techPreference ?: 0) != 0
        BooleanLogger.debug("is tech preferred=", TAG, "sendTextMessageInternal", isTechPreferred)
        // A nonzero tech preference forces code 1. Otherwise the switch option is queried with 1
        // when SMS was requested and 2 when it was not; for example, sendAsSms false with
        // preference 0 queries with 2.
        val opCode = if (isTechPreferred) 1 else ChatPeerUtils.getSwitchSmsOption(contactUri, smsSslOption)
        when (opCode) {
            0 -> sendSingleChatTextMessage(text, false, simSlotId, mimeType, convertOption, mentions, callback)
            1 -> sendSingleChatTextMessage(text, sendAsSms, simSlotId, mimeType, convertOption, mentions, callback)
            // Code 2 hands the decision to the view. The bundle carries the same keys that
            // handleConvertRequest reads, and the callback is parked so it can be recovered from
            // its id.
            2 -> {
                val typeString = if (mimeType != null) mimeType.toString(2) else MediaTypeUtils.DEFAULT_TYPE.toTypeString(2)
                val bundle = DialogBundle(Bundle())
                bundle.put("com.ixvano.android.msg.MESSAGE", text)
                bundle.put("com.ixvano.android.msg.SEND_AS_SMS", sendAsSms)
                bundle.put("com.ixvano.android.msg.SIM_SLOT_ID", simSlotId)
                bundle.put("com.ixvano.android.msg.MIME_TYPE", typeString)
                bundle.put("com.ixvano.android.msg.CHAT_CONVERT_TO_MMS_OPTION", convertOption)
                bundle.putList("com.ixvano.android.msg.MENTIONS_PARTICIPANTS", mentions)
                if (callback != null) {
                    bundle.put("com.ixvano.android.msg.CHAT_TEXT_SENT_OPERATION_ID", storeOperationCallback(callback))
                }
                view?.sendSmsRequest(bundle)
            }
            else -> {
                AppLog.logException(RuntimeException(StringFormatter.concat(opCode, "Invalid Switch Sms Service Lost option=")))
                sendSingleChatTextMessage(text, sendAsSms, simSlotId, mimeType, convertOption, mentions, callback)
            }
        }
    }

    /**
     * Handling runs later in a scheduled TaskRunnable2 task with code 5; this callback only logs
     * and schedules.
     */
    override fun onEventChatbotMessage(message: ChatbotMessage) {
        val messageDescription = IntentDescriber.describeChatbotMessage(message)
        AppLog.debug(TAG, "onEventChatbotMessage", messageDescription)
        val taskBuilder: ScheduledTask.TaskBuilder = ScheduledTask.TaskBuilder(TAG + ".onEventChatbotMessage")
        taskBuilder.setRunnable(TaskRunnable2(5, this, message))
        TaskScheduler.schedule(taskBuilder)
    }

    override fun onEventMessageAdded(chatMessage: ChatMessage?) {
        val messageDescription = IntentDescriber.describe(chatMessage)
        AppLog.debug(TAG, "onEventMessageAdded", messageDescription)
        // The message must be non-null here because of the !!, and the task name carries the
        // message id.
        val taskBuilder: ScheduledTask.TaskBuilder = ScheduledTask.TaskBuilder(StringBuilderUtils.createWith(TAG, ".onEventMessageAdded.").append(chatMessage!!.getId()).toString())
        taskBuilder.setRunnable(MessageAddedRunnable(4, this, chatMessage))
        TaskScheduler.schedule(taskBuilder)
    }

    override fun onEventMessageUpdated(chatMessage: ChatMessage?) {
        val messageDescription = IntentDescriber.describe(chatMessage)
        AppLog.debug(TAG, "onEventMessageUpdated", messageDescription)
        // A message counts as pending when it uses tech 1, is outgoing, has a timeout state other
        // than IGNORE, and is not delivered, displayed or failed; any other update of a message
        // already in the set removes it.
        if (chatMessage != null && chatMessage.getTech() == 1 && !chatMessage.getIncoming() && chatMessage.getTimeoutState() !== ChatMessage.TimeoutState.TIMEOUT_STATE_IGNORE && chatMessage.getState() !== ChatMessage.State.STATE_DELIVERED && chatMessage.getState() !== ChatMessage.State.STATE_DISPLAYED && chatMessage.getState() !== ChatMessage.State.STATE_FAILED) {
            AppLog.debug(TAG, "onEventMessageUpdated", "Undelivered message added: " + IntentDescriber.describe(chatMessage))
            pendingMessages.add(chatMessage)
        } else if (pendingMessages.contains(chatMessage)) {
            AppLog.debug(TAG, "onEventMessageUpdated", "Undelivered message removed: " + IntentDescriber.describe(chatMessage))
            pendingMessages.remove(chatMessage)
            // When the last pending message leaves the set, for example because its state moves to
            // STATE_DELIVERED, the contact's warning is ignored through ignoreWarning.
            if (pendingMessages.isEmpty()) {
                pendingMessages.clear()
                val comLib = COMLibApp.comLibInstance()
                val apis = comLib.apis()
                val conversationApi = apis.conversation()
                conversationApi.ignoreWarning(contactUri)
                AppLog.debug(TAG, "disablePendingMessagesWarning", "Disabled warning for current pending messages. Undelivered messages count=" + pendingMessages.size)
            }
        }
        // A null message passes both branches above, but the !! here throws, so callers must
        // supply a message.
        val taskBuilder: ScheduledTask.TaskBuilder = ScheduledTask.TaskBuilder(StringBuilderUtils.createWith(TAG, ".onEventMessageUpdated.").append(chatMessage!!.getId()).toString())
        taskBuilder.setRunnable(DispatchRunnable13(3, this, chatMessage))
        TaskScheduler.schedule(taskBuilder)
    }

    /**
     * The id is the callback's hashCode, so storing the same callback twice overwrites the same
     * slot; the returned id is what goes into the bundle.
     */
    fun storeOperationCallback(callback: SendResultCallback): Int {
        val threadId = callback.hashCode()
        AppLog.debug(TAG, "getOperationId", " operationId=" + threadId + " callback=" + callback)
        operationCallbacks.put(threadId, callback)
        return threadId
    }

    /**
     * One-shot lookup: a found callback is removed, so a second lookup with the same id logs and
     * returns null.
     */
    fun getTextMessageSentCallback(operation: Int): SendResultCallback? {
        val callback = operationCallbacks[operation]
        if (callback == null) {
            IntLogger.debug(operation, " Callback not found for operation=", TAG, "getTextMessageSentCallback")
            return null
        }
        IntLogger.debug(operation, " operation=", TAG, "getTextMessageSentCallback")
        operationCallbacks.remove(operation)
        return callback
    }

    /**
     * Option 1 checks whether sending is blocked and then uses sendToResolvedUri. Any other value,
     * with 2 also logged as a warning, checks the recipient and sends as SMS (option 1) only when
     * the text fits in one SMS; otherwise a limit error is shown and the callback is left
     * uncalled.
     */
    fun handleConvertMessage(to: URI?, text: String?, mimeType: MediaType?, simSlotId: Int, convertOption: Int, callback: SendResultCallback?) {
        when (convertOption) {
            1 -> {
                if (ChatPeerUtils.isSendBlocked(view?.getActivity(), true)) {
                    view?.onRecipientBlocked()
                    return
                }
                sendToResolvedUri(to, text, callback, simSlotId)
            }
            else -> {
                if (convertOption == 2) {
                    AppLog.warn(TAG, "handleConvertMessage", "invalid convert option selected")
                }
                if (ChatPeerUtils.isRecipientBlocked(view?.getActivity(), to)) {
                    view?.onRecipientBlocked()
                    return
                }
                if (SmsLengthUtils.fitsInSingleSms(text)) {
                    sendMessage(to, text, 1, mimeType, callback)
                } else {
                    AppLog.error(TAG, "sendMessageNotConverted", "Sms messages are over the limit")
                    ChatPeerUtils.showSmsLimitError()
                }
            }
        }
    }

    /**
     * onSent is called right after sendToRecipient returns, with the given option and the text.
     */
    fun sendMessage(to: URI?, text: String?, sendOption: Int, mimeType: MediaType?, callback: SendResultCallback?) {
        AppLog.debug(TAG, "sendMessage", "uri=$to")
        ChatPeerUtils.sendToRecipient(null, to, text, mimeType)
        if (callback != null) {
            callback.onSent(sendOption, text)
        }
    }

    /**
     * The SMS branch applies only when the media type supports SMS, the contact is not a group and
     * SMS was requested; every other case goes to the superclass send below.
     */
    fun sendSingleChatTextMessage(text: String?, sendAsSms: Boolean, simSlotId: Int, mimeType: MediaType?, convertOption: Int, mentions: List<URI>, callback: SendResultCallback?) {
        if (MediaTypeUtils.supportsSms(mimeType) && !ContactUtils.isGroupUri(contactUri) && sendAsSms) {
            // Text that needs no split is sent only if it fits in a single SMS; otherwise a limit
            // error is shown.
            if (!SmsLengthUtils.isSmsSplitRequired(text)) {
                if (SmsLengthUtils.fitsInSingleSms(text)) {
                    // Calls the superclass version directly, bypassing this class's override and
                    // its service-lost switch.
                    super.sendTextMessageInternal(text, true, simSlotId, mimeType, convertOption, mentions, false, callback)
                } else {
                    AppLog.error(TAG, "sendSingleChatTextMessage", " Sms messages are over the limit")
                    ChatPeerUtils.showSmsLimitError()
                }
                return
            }
            // A split-required text with convert option 0 has no conversion path, so it is refused
            // with a limit error.
            if (convertOption == 0) {
                AppLog.error(TAG, "sendSingleChatTextMessage", " Sms messages are over the limit")
                ChatPeerUtils.showSmsLimitError()
                return
            }
            val uri = contactUri
            // Resolution uses the default media type, not the caller's mimeType, and the result
            // arrives through the callback object.
            ChatPeerUtils.resolveRecipientAndSend(uri, text, true, ChatPeerUtils.getDefaultMediaType(), simSlotId, object : RecipientResolveCallback {
                override fun onResolved(to: URI, text: String, mimeType: MediaType, simSlotId: Int) {
                    if (convertOption == 2) {
                        // For option 2 this bundle carries the URI key, which is the key
                        // handleSendRequest reads, so the view can return it for a send.
                        val bundle = DialogBundle(Bundle())
                        bundle.put("com.ixvano.android.msg.URI", to)
                        bundle.put("com.ixvano.android.msg.MESSAGE", text)
                        bundle.put("com.ixvano.android.msg.SIM_SLOT_ID", simSlotId)
                        bundle.put("com.ixvano.android.msg.MIME_TYPE", mimeType.toString(2))
                        if (callback != null) {
                            bundle.put("com.ixvano.android.msg.CHAT_TEXT_SENT_OPERATION_ID", storeOperationCallback(callback))
                        }
                        view?.convertMessageRequest(bundle)
                    } else {
                        handleConvertMessage(to, text, mimeType, simSlotId, convertOption, callback)
                    }
                }

                // A cancelled resolution is only reported to the callback; nothing is sent.
                override fun onCancelled() {
                    if (callback != null) {
                        callback.onCancelled()
                    }
                }
            })
        } else {
            super.sendTextMessageInternal(text, sendAsSms, simSlotId, mimeType, convertOption, mentions, false, callback)
        }
    }
}
