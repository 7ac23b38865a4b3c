/*
 * A chat screen for a one-to-one conversation with a chatbot, built on BaseChatFragment and the
 * chatbot, blacklist, session and citizen verification listener interfaces. It keeps the current
 * Chatbot in a field loaded in onResume. From that chatbot and the subscribe state it drives the
 * toolbar, the background, the message header, the input form and the persistent menu, mostly
 * through refreshChatbotUi and refreshChatbotInput. Worker-thread callbacks hand their UI work to
 * the main thread with runOnMain. Listeners added in onResume and subscribeEvents are removed
 * again in unsubscribeEvents. A citizen verification flow chains toggleCitizenVerificationStatus,
 * onInitResult, invokeCitizenVerificationMethod, notifyInvokeMethodResult,
 * reportCitizenVerificationResult and handleCitizenVerificationWebView, with dialog results
 * resuming it from processOnDialogResult.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.provider.CalendarContract
import android.provider.Settings
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentActivity
import com.ixvano.android.msg.R
import com.ixvano.android.msg.analytics.AnalyticsManager
import com.ixvano.android.msg.blacklist.BlackListManager
import com.ixvano.android.msg.capabilities.CapabilitiesManager
import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.ixvano.android.msg.chatbots.details.ChatbotDetailsActivity
import com.ixvano.android.msg.chats.ui.messages.MessageBaseFragment
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.locale.LocaleManager
import com.ixvano.android.msg.utils.ConfigUtils
import com.ixvano.android.msg.utils.DeviceUtils
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatDefinitions
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryDefinitions
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.Location
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.Session
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import com.dortatra.wcl.api.SessionAPI
import com.dortatra.wcl.api.report.ReportGenericData
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.Date
import java.util.Objects
import java.util.concurrent.TimeUnit

class ChatbotChatFragment : BaseChatFragment(), ConfigUtils.LifecycleListener, SessionAPI.EventRegistrationCallback,
    ChatbotListener,
    ContactsSyncListener, ChatEventListener, ChatbotStateListener, ChatbotMessageListener, ChatbotDownloadListener,
    ChatbotSubscriptionListener, CitizenVerificationInitListener, CitizenVerificationInvokeListener {

    /**
     * Set from the EXTRA_CHATBOT_CITIZEN_VERIFICATION_PARAMS argument on a fresh start. While
     * non-null, toggleCitizenVerificationStatus starts or resumes verification and onDestroyView
     * stops it. onInitResult and notifyInvokeMethodResult report an error and stop when it is
     * null. handleCitizenVerificationWebView sets it back to null once a result has been handled.
     */
    @JvmField
    var citizenVerificationParams: CitizenVerificationParams? = null

    /**
     * The current Citizen Verification operation in progress, either an init or an invoke operation.
     */
    @JvmField
    var currentVerificationOperation: CitizenVerificationOperation? = null

    /**
     * Created in onInitialize and started in subscribeEvents. It is stopped in unsubscribeEvents,
     * and its view is detached in onDestroyView. Both the start and the stop calls dereference it
     * with !!, so onInitialize must have run before either of them.
     */
    @JvmField
    var ongoingPresenter: CallsOngoingPresenter? = null

    /**
     * Loaded in onResume with ChatbotUtils.getChatbot(contactUri, true). Many methods dereference
     * it with !!, so they may only run after onResume has set it. onChatbotChanged replaces it
     * when a different object with the same serviceId arrives. onChatbotInfoRefreshed reloads it
     * when its version is 0.
     */
    @JvmField
    var chatbot: Chatbot? = null

    /**
     * Reply JSON taken from the EXTRA_CHATBOT_JSON_RESPONSE argument or from saved state.
     * sendPendingResponse offers it in a dialog once the subscribe state is 0, and the
     * CHATBOT_SEND_RESPONSE dialog result sends or drops it and then sets it to null. The
     * subscribe branch of handleActivityResult sends it in place of the start postback when it is
     * present.
     */
    @JvmField
    var pendingJsonResponse: String? = null

    /**
     * The last registration state seen. onEventRegistration compares incoming states with it to
     * detect moves into or out of REG_STATE_REGISTERED.
     */
    @JvmField
    var sessionState: Session.SessionState? = null

    /**
     * Pending load of the chatbot logo used as chat background. loadChatBackground cancels it
     * before starting a new one, and onDestroyView cancels it as well.
     */
    @JvmField
    var avatarRequest: ImageLoadingRequest? = null

    /**
     * Draft text set aside while the chatbot cannot take text. refreshChatbotInput stores the
     * input here before clearing the form and writes it back once text is allowed again. A fresh
     * start can seed it from the EXTRA_CHATBOT_MESSAGE argument.
     */
    @JvmField
    var temporaryMessage: CharSequence? = null

    /**
     * Latched by refreshChatbotInput, so the send button is updated only on the call where sharing
     * first becomes available. It is saved and restored with the instance state.
     */
    @JvmField
    var chatbotShareAvailable = false

    /**
     * Latched by refreshChatbotInput, so the input is enabled only on the call where text first
     * becomes available. It is saved and restored with the instance state.
     */
    @JvmField
    var chatbotTextAvailable = false

    init {
        // Every AppLog call in this class that passes logTag uses this value.
        logTag = "ChatbotChatFragment"
    }

    /**
     * Runs on a worker thread. It acts only when the state is CLOSED or FAILED, the reason is 1
     * and the URI matches this chat's contact, and then posts the UI work to the main thread. For
     * example, CLOSED with reason 0 returns at the reason check.
     */
    @WorkerThread
    override fun onChatbotConversationStateChanged(uri: URI, state: ChatDefinitions.ChatState, reason: Int) {
        AppLog.info(
            logTag, "onChatbotConversationStateChanged",
            "uri = $uri  | chatState = $state | reason = $reason"
        )
        if (state != ChatDefinitions.ChatState.CHATSTATE_CLOSED && state != ChatDefinitions.ChatState.CHATSTATE_FAILED) {
            return
        }
        if (reason != 1) {
            return
        }
        if (!URIUtils.compare(uri, contactUri)) {
            return
        }
        runOnMain(ActionRunnable9(this, 2))
    }

    override fun getMenuResId(): Int {
        return R.menu.chatbot_chat_menu
    }

    /**
     * Refreshes toolbar action 2097152, which is 0x200000, the bit getSupportedActions adds. An
     * empty list of added entries skips the refresh.
     */
    override fun onEntriesAdded(items: MutableList<*>) {
        super.onEntriesAdded(items)
        if (!items.isEmpty()) {
            menuActions.refresh(2097152)
        }
    }

    override fun onChatbotDownloadStateChanged(serviceId: String, stateChange: Boolean) {
        // A false stateChange is ignored. A true one posts the update for this serviceId to the
        // main thread.
        if (!stateChange) {
            return
        }
        runOnMain(ChatbotStateRunnable(1, this, serviceId))
    }

    override fun getFolderType(): Int {
        // Returns 2 only when the chat was opened with the FROM_SPAM_FOLDER flag and the contact
        // is on the blacklist, and 1 in every other case. For example, the spam flag with an
        // unblocked contact gives 1.
        if (arguments != null
            && arguments!!.getBoolean("com.ixvano.android.msgintent.extra.FROM_SPAM_FOLDER", false)
        ) {
            val instance: BlackListApi = BlackListManager.getInstance()
            val uri: URI? = contactUri
            if ((instance as BlackListManagerImpl).isBlocked(uri)) {
                return 2
            }
        }
        return 1
    }

    override fun onEntriesDeleted(items: MutableList<*>) {
        super.onEntriesDeleted(items)
        if (!items.isEmpty()) {
            menuActions.refresh(2097152)
        }
    }

    override fun getSupportedActions(): Int {
        // 0x200000 equals 2097152, the action id that menuActions.refresh and onActionClicked use
        // for the chatbot menu action.
        return super.getSupportedActions() or 0x200000
    }

    override fun getMessageBalloon(requestId: Int): MessageBaseFragment<*>? {
        // Builds a header row that shows the chatbot only when the fragment is available and not
        // in selection mode. A non-zero requestId must also pass BitUtils.hasBit(requestId, 1L).
        // Every other case returns null, and so does an unavailable fragment.
        val available: Boolean = ActivityStateChecker.isFragmentAvailable(this)
        var header: ChatbotMessageHeader? = null
        if (available && !isSelectionMode()) {
            if (requestId != 0 && !BitUtils.hasBit(requestId, 1L)) {
                return null
            }
            val context: Context? = context
            // Throws when the fragment has no context, which the availability check above is
            // expected to exclude.
            Objects.requireNonNull(context)
            val chatbot: Chatbot? = this.chatbot
            header = ChatbotMessageHeader(context!!, this, MessageStyles.getDefault())
            header.tag = "ChatbotChatMessageHeader"
            header.chatbot = chatbot
        }
        return header
    }

    override fun subscribeEvents() {
        // The event holder's listener is set before the base class subscribes, so events raised
        // during super.subscribeEvents already reach this fragment.
        actionDispatcher.eventHolder.listener = this
        super.subscribeEvents()
        chatEventsSubscriber.subscribe()

        // Listen for ongoing status change
        ongoingPresenter!!.start(contactUri, CallsOngoingPresenter.ResumeAction.RESUME_ACTION_DEFAULT)

        // Listen blacklisted state
        (BlackListManager.getInstance() as BlackListManagerImpl).addListener(this)
        // The session state is read right after subscribing to registration events, so
        // onEventRegistration compares later events with the state at subscription time.
        COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this)
        sessionState = COMLibApp.comLibInstance().apis().session().getSessionState()
        ConfigUtils.register(this)
    }

    override fun getPageSize(): Int {
        return 100
    }

    /**
     * Request 81 comes from the input form (the subscribe action or a GIF keyboard result) and
     * request 82 from the persistent menu. Both return true even when the action matches nothing,
     * so they never reach the base handler. Any other request code is passed to the base class.
     */
    override fun handleActivityResult(requestCode: Int, data: Intent): Boolean {
        if (requestCode != 81) {
            if (requestCode != 82) {
                return super.handleActivityResult(requestCode, data)
            }
            if ("com.ixvano.android.msg.intent.action.ACTION_CHATBOT_PERSISTENT_MENU_ITEM_SELECTED" == data.action) {
                // The menu is collapsed before the selected item is acted on.
                val inputForm: BaseChatInputFormFragment? = getInputForm() as ChatbotChatInputFormFragment?
                inputForm?.collapseMenu()
                val item: PersistentMenuItem? =
                    data.getParcelableExtra("com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_PERSISTENT_MENU_ITEM")
                // An item of type 2 carries a SuggestedReply, which is handled as a suggested
                // action and then sent as text when the chatbot is not blocked. An item of type 1
                // sends the text of its inner item, or shows the blocked dialog. item!! throws
                // when the extra is missing.
                if (item!!.getType() == 2) {
                    val reply: SuggestedReply = item.getReply()
                    val uri: URI? = contactUri
                    // True only when the manager reports conversation state 1 for this contact.
                    val subscribed: Boolean =
                        1 == (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).getConversationState(uri)
                    ChatbotActions.handleSuggestedAction(this, chatbot!!.serviceId(), reply, subscribed)
                    if (!ChatbotUtils.isBlocked(contactUri)) {
                        val text: String? = ChatbotJsonMessage.extractText(reply)
                        // A reply with empty text sends nothing, but the suggested action above
                        // has already been handled.
                        if (!TextUtils.isEmpty(text)) {
                            ChatbotUtils.sendMessageToChatbot(
                                null, contactUri, text, FileIdUtils.getDefaultMediaType(), true
                            )
                        }
                    }
                } else if (item.getType() == 1) {
                    if (ChatbotUtils.isBlocked(contactUri)) {
                        ChatbotUtils.showBlockedDialog(this)
                    } else {
                        val text: String? = ChatbotJsonMessage.extractTextFromItem(item.getItem())
                        ChatbotUtils.sendMessageToChatbot(
                            null, contactUri, text, FileIdUtils.getDefaultMediaType(), false
                        )
                    }
                }
            }
            return true
        }
        if ("com.ixvano.android.msg.intent.action.ACTION_CHATBOT_CHAT_INPUT_SUBSCRIBE" == data.action) {
            // Without a pending response, the start postback is sent, labelled with the chatbot
            // label or "Start Chat". The language code replaces "hl", so locale language "en"
            // gives "new_bot_user_initiation_en".
            if (TextUtils.isEmpty(pendingJsonResponse)) {
                val instance: ChatbotsApi = ChatbotsManager.getInstance()
                val label: String? = chatbot!!.getLabel()
                val serviceId: String? = chatbot!!.serviceId()
                val wrapper: ChatbotsManagerWrapper = instance as ChatbotsManagerWrapper
                val postback: String = "new_bot_user_initiation_hl"
                    .replace("hl", (LocaleManager.getInstance() as LocaleManagerImpl).getLocale().language)
                wrapper.sendChatbotMessage(
                    if (TextUtils.isEmpty(label)) ChatbotReply("Start Chat", postback) else ChatbotReply(label, postback),
                    serviceId, true
                )
            } else {
                // The pending response is sent as the start reply and then set to null, so
                // sendPendingResponse cannot offer it a second time.
                val instance: ChatbotsApi = ChatbotsManager.getInstance()
                val reply: ChatbotReply? = ChatbotJsonMessage.parseResponse(pendingJsonResponse)
                val serviceId: String? = chatbot!!.serviceId()
                (instance as ChatbotsManagerWrapper).sendChatbotMessage(reply, serviceId, false)
                pendingJsonResponse = null
            }
        } else if ("Gif keyboard result" == data.action) {
            // A GIF keyboard result is handed to the base handler as request 33.
            super.handleActivityResult(33, data)
        }
        return true
    }

    override fun postUiUpdate() {
        // If chatbot can't receive text, don't load messages
        if (!ChatbotUtils.canSendText(chatbot)) {
            showBlockedState()
            val holder: AnimatorHolder? = animatorHolder
            if (holder != null) {
                holder.closeQuickShareView(true)
            }
            (getInputForm() as ChatbotChatInputFormFragment).disableInput()
            return
        }
        super.postUiUpdate()
    }

    /** The chat's session: the [ChatSession] made by [createSession]. */
    override fun getSession(): BaseSession = super.getSession() as BaseSession

    /** Shows the chatbot and its state again. */
    fun refreshContent() {
        refreshChatbotUi()
    }

    override fun onSetUpdated(setId: Long) {}

    override fun onSelectionChanged(quickShareItems: HashSet<*>?) {
        // The selection passed in is not read. Only the posted runnable runs.
        runOnMain(TypingRunnable(this, 2))
    }

    override fun clearSelection() {}

    override fun unsubscribeEvents() {
        // Undoes what subscribeEvents and onResume registered: menu and chatbot listeners, the
        // blacklist listener, the registration events, the config lifecycle listener and the state
        // listener. currentVerificationOperation is unregistered but kept, so
        // toggleCitizenVerificationStatus can pick it up again through the pending results.
        super.unsubscribeEvents()
        chatEventsSubscriber.unsubscribe()
        ongoingPresenter!!.stop()
        (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).menuStore.removeMenuListener(this)
        (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).listeners.remove(this)
        (BlackListManager.getInstance() as BlackListManagerImpl).removeListener(this)
        actionDispatcher.eventHolder.listener = null
        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this)
        ConfigUtils.unregister(this)
        (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).removeListener(this)
        (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).removeStateListener(this)
        val wrapper: ChatbotsManagerWrapper = ChatbotsManager.getInstance() as ChatbotsManagerWrapper
        // The URI that onResume stored for this fragment. Null means nothing was stored, so the
        // fallback and blocked sets are left untouched.
        val uri: URI? = wrapper.subscriberMap.remove(this) as URI?
        if (uri != null) {
            wrapper.fallbackUris.remove(uri)
            wrapper.blockedUris.remove(uri)
        }
        val operation: CitizenVerificationOperation? = currentVerificationOperation
        if (operation != null) {
            CitizenVerificationManager.unregister(operation)
        }
    }

    override fun refreshView() {
        if (!ActivityStateChecker.isFragmentAvailable(this)) {
            return
        }
        // The only work done here is showing the typing indicator again when isTyping is set.
        if (isTyping) {
            showTypingIndicator(contactUri)
        }
    }

    override fun processOnDialogResult(id: String, button: String, data: DialogBundle): Boolean {
        // Each dialog id has its own branch that returns true when it handles the button. A button
        // that no branch handles falls out of the when and is passed to the base class.
        when (id) {
            "com.ixvano.android.msg.CITIZEN_VERIFICATION_INIT_ERROR" ->
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == button) {
                    // The params, response and operation that onInitResult put in the dialog data
                    // go on to reporting, which then leads to the web view decision.
                    reportCitizenVerificationResult(
                        data.get("com.ixvano.android.msg.CITIZEN_VERIFICATION_PARAMS") as CitizenVerificationParams,
                        data.get("com.ixvano.android.msg.CITIZEN_VERIFICATION_OPERATION_RESPONSE") as CitizenVerificationResponse,
                        data.get("com.ixvano.android.msg.CITIZEN_VERIFICATION_OPERATION") as CitizenVerificationOperation
                    )
                    return true
                }

            "com.ixvano.android.msg.CHATBOT_DEVICE_MODEL" ->
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == button) {
                    val uri: URI? = contactUri
                    val configConstants: HashMap<Int, String> = COMLibApp.comLibCoreInstance().getConfigConstants()
                    val osName: String? = configConstants[0]
                    val osVersion: String? = configConstants[1]
                    val manufacturer: String? = DeviceUtils.getManufacturerName()
                    val deviceModel: String? = configConstants[3]
                    val batteryRemaining: Int
                    // The battery estimate is read only on API 29 and above, from the global
                    // setting "time_remaining_estimate_millis", in whole minutes; 5,400,000 ms
                    // gives 90. A missing setting or an older API gives -1.
                    if (ActivityStateChecker.isApiAtLeast(29)) {
                        val contentResolver: ContentResolver = COMLibApp.getContext().contentResolver
                        batteryRemaining = try {
                            val remainingMillis: Long =
                                Settings.Global.getLong(contentResolver, "time_remaining_estimate_millis")
                            TimeUnit.MILLISECONDS.toMinutes(remainingMillis).toInt()
                        } catch (e: Settings.SettingNotFoundException) {
                            AppLog.error("DeviceUtils", "getBatteryRemainingMinutes", e.message)
                            -1
                        }
                    } else {
                        batteryRemaining = -1
                    }
                    val message: String = ChatbotJsonMessage.buildClientData(
                        ClientData(osName, osVersion, manufacturer, deviceModel, batteryRemaining)
                    )
                    // The client data is sent with an
                    // application/vnd.gsma.botsharedclientdata.v1.0+json media type rather than
                    // the default text type.
                    val builder: MediaType.Builder = MediaType.Builder()
                    builder.setMajorType("application")
                    builder.setMinorType("vnd.gsma.botsharedclientdata.v1.0+json")
                    MessagingUtils.sendChatbotData(null, uri, message, builder.build())
                    return true
                }

            "com.ixvano.android.msg.CITIZEN_VERIFICATION_INVOKE_METHOD_ERROR" ->
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == button) {
                    // Retry invokes the method again with the same params. Cancel reports the
                    // failed response, which continues to the web view decision.
                    invokeCitizenVerificationMethod(
                        data.get("com.ixvano.android.msg.CITIZEN_VERIFICATION_PARAMS") as CitizenVerificationParams
                    )
                    return true
                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" == button) {
                    reportCitizenVerificationResult(
                        data.get("com.ixvano.android.msg.CITIZEN_VERIFICATION_PARAMS") as CitizenVerificationParams,
                        data.get("com.ixvano.android.msg.CITIZEN_VERIFICATION_OPERATION_RESPONSE") as CitizenVerificationResponse,
                        data.get("com.ixvano.android.msg.CITIZEN_VERIFICATION_OPERATION") as CitizenVerificationOperation
                    )
                    return true
                }

            "com.ixvano.android.msg.CHATBOT_SEND_RESPONSE" ->
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == button) {
                    // The response is read before the blocked check. Both outcomes set the field
                    // to null afterwards, so the dialog is not shown again for it.
                    val pendingResponse: String? = pendingJsonResponse
                    val type: MediaType = FileIdUtils.getDefaultMediaType()
                    if (ChatbotUtils.isBlocked(contactUri)) {
                        ChatbotUtils.showBlockedDialog(this)
                    } else {
                        // The message goes through the conversation controller with SIM slot -1,
                        // as logged, and ChatbotResponseCallback receives the outcome.
                        val tech: ChatTech = session.tech
                        AppLog.info(logTag, "sendMessage", "mContactUri=$contactUri; tech=$tech; simSlot=-1")
                        val controller: ConversationController = actionDispatcher.conversationController
                        val techSupported: Boolean = FileTransferTechUtils.isSupported(tech)
                        val callback = ChatbotResponseCallback(this)
                        controller.sendMessage(
                            pendingResponse, techSupported, -1, type,
                            MessagingUtils.createMessageExtras(), ArrayList<Any>(), true, callback
                        )
                    }
                    pendingJsonResponse = null
                    return true
                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.CANCEL" == button
                    || "com.witsoftware.wmc.dialogs.WMCDialog.DISMISS" == button
                ) {
                    pendingJsonResponse = null
                    return true
                }

            "com.ixvano.android.msg.CHATBOT_SHARE_IDENTITY" ->
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == button) {
                    ChatbotUtils.shareIdentity(this)
                    return true
                }

            "com.ixvano.android.msg.CHATBOT_DOWNLOAD_FAILED" ->
                if ("com.witsoftware.wmc.dialogs.WMCDialog.DISMISS" == button) {
                    return true
                }

            "com.ixvano.android.msg.CHATBOT_CONVERSATION_DECLINED" ->
                if ("com.witsoftware.wmc.dialogs.WMCDialog.DISMISS" == button) {
                    return true
                }

            "com.ixvano.android.msg.CHATBOT_LINK_MESSAGES" ->
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == button) {
                    // Positive links this contact's messages. Negative unlinks them with arguments
                    // 0 and true.
                    val instance: ChatbotsApi = ChatbotsManager.getInstance()
                    val uri: URI? = contactUri
                    (instance as ChatbotsManagerWrapper).linkMessages(uri)
                    return true
                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" == button) {
                    val instance: ChatbotsApi = ChatbotsManager.getInstance()
                    val uri: URI? = contactUri
                    (instance as ChatbotsManagerWrapper).unlinkMessages(0, uri, true)
                    return true
                }

            "com.ixvano.android.msg.CITIZEN_VERIFICATION_REPORT_SERVER_ERROR" ->
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == button) {
                    // Acknowledging the server error only dismisses the loading indicator.
                    ActivityUtils.dismissLoading(activity)
                    return true
                }

            "com.ixvano.android.msg.CHATBOT_CALENDAR_ACTION" ->
                if (button == "com.ixvano.android.msg.CALENDAR_CREATE_AN_EVENT") {
                    // A start or end date that is missing or does not parse becomes the current
                    // time. For example, an event with no end date gets end = now. The INSERT
                    // intent into the calendar events table carries times, title and description
                    // and starts a new task.
                    val actionData: CalendarActionData =
                        data.get("com.ixvano.android.msg.CHATBOT_CALENDAR_ACTION") as CalendarActionData
                    val startDate: Date? = ActivityUtils.parseDate(actionData.startDate())
                    val start: Date = startDate ?: Date()
                    val endDate: Date? = ActivityUtils.parseDate(actionData.endDate())
                    val end: Date = endDate ?: Date()
                    val beginTime: Long = start.time
                    val endTime: Long = end.time
                    val title: String? = actionData.title()
                    val description: String? = actionData.description()
                    val intent = Intent("android.intent.action.INSERT")
                    intent.data = CalendarContract.Events.CONTENT_URI
                    intent.putExtra("beginTime", beginTime)
                    intent.putExtra("endTime", endTime)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("title", title)
                    intent.putExtra("description", description)
                    // When no installed app can handle the intent, the chatbot's fallback URL is
                    // opened instead.
                    if (!DisplayUtils.canHandle(context, intent)) {
                        ChatbotActions.openFallbackUrl(this, actionData.fallbackUrl())
                        return true
                    }
                    startActivity(intent)
                    return true
                } else if (button == "com.ixvano.android.msg.CALENDAR_SHOW_IN_CALENDAR") {
                    // Showing the event in the calendar needs only the start date, with the same
                    // fallback to now.
                    val actionData: CalendarActionData =
                        data.get("com.ixvano.android.msg.CHATBOT_CALENDAR_ACTION") as CalendarActionData
                    val startDate: Date? = ActivityUtils.parseDate(actionData.startDate())
                    val start: Date = startDate ?: Date()
                    val beginTime: Long = start.time
                    val intent: Intent = IntentFactory.createShowInCalendarIntent(beginTime)
                    if (!DisplayUtils.canHandle(context, intent)) {
                        ChatbotActions.openFallbackUrl(this, actionData.fallbackUrl())
                        return true
                    }
                    startActivity(intent)
                    return true
                }

            "com.ixvano.android.msg.CITIZEN_VERIFICATION_REQUEST_OPEN_WEBVIEW" ->
                if ("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE" == button) {
                    // Positive opens the verification web view. Negative takes the HTTP report
                    // path. Both use the objects stored by reportCitizenVerificationResult.
                    handleCitizenVerificationWebView(
                        true,
                        data.get("com.ixvano.android.msg.CITIZEN_VERIFICATION_PARAMS") as CitizenVerificationParams,
                        data.get("com.ixvano.android.msg.CITIZEN_VERIFICATION_OPERATION_RESPONSE") as CitizenVerificationResponse,
                        data.get("com.ixvano.android.msg.CITIZEN_VERIFICATION_OPERATION") as CitizenVerificationOperation
                    )
                    return true
                } else if ("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE" == button) {
                    handleCitizenVerificationWebView(
                        false,
                        data.get("com.ixvano.android.msg.CITIZEN_VERIFICATION_PARAMS") as CitizenVerificationParams,
                        data.get("com.ixvano.android.msg.CITIZEN_VERIFICATION_OPERATION_RESPONSE") as CitizenVerificationResponse,
                        data.get("com.ixvano.android.msg.CITIZEN_VERIFICATION_OPERATION") as CitizenVerificationOperation
                    )
                    return true
                }

            else -> {}
        }
        return super.processOnDialogResult(id, button, data)
    }

    override fun setInputEnabled(enabled: Boolean) {
        actionDispatcher.conversationController.setInputEnabled(enabled)
    }

    override fun scrollToEnd() {
        // Returns early when no input form exists. Otherwise it updates the form for the session's
        // tech, SIM and this contact. The persistent menu is hidden and the menu button reset only
        // while no animation is running (amountAnimated is 0).
        val inputForm: ChatbotChatInputFormFragment = getInputForm() as ChatbotChatInputFormFragment? ?: return
        val session: BaseSession = this.session as ChatSession
        inputForm.updateInput(session.tech, session.sim, ListUtils.singletonList(contactUri), null)
        if (animatorHolder.amountAnimated == 0) {
            inputForm.hidePersistentMenu()
            inputForm.menuButton.isSelected = false
            inputForm.menuButton.isActivated = false
        }
    }

    override fun onSaveFileActionFinished(uri: String, type: String) {
        // A saved default background counts only when the chatbot has a logo URL. Any other save
        // clears the flag, so loadChatBackground no longer falls back to the logo.
        super.onSaveFileActionFinished(uri, type)
        if ("default_background" == type && !TextUtils.isEmpty(chatbot!!.getLogoUrl())) {
            setHasDefaultBackground(true)
            return
        }
        if (hasDefaultBackground()) {
            setHasDefaultBackground(false)
        }
    }

    override fun onMessageUpdated(messageId: Long, setId: Long) {}

    /**
     * The name of the Chatbot shown in the user interface.
     */
    val chatbotName: String
        get() {
            // Resolution order: the display name of the chatbot (the field, else a lookup by
            // contactUri), then the contact name of contactUri, then the display number of the
            // chatbot URI, else "". For example, with the field null, a lookup without display
            // name and no contact name, the result is the display number of contactUri.
            val chatbot: Chatbot? = this.chatbot
            val uri: URI? = contactUri
            val cb: Chatbot? = if (chatbot != null) {
                chatbot
            } else if (uri != null) {
                ChatbotUtils.getChatbot(uri, false)
            } else {
                null
            }
            val name: String
            if (cb != null && !TextUtils.isEmpty(cb.getDisplayName())) {
                name = cb.getDisplayName()
            } else {
                val chatbotUri: URI? = if (chatbot != null) {
                    ChatbotsConverter.serviceIdToUri(chatbot.serviceId())
                } else {
                    uri
                }
                if (chatbotUri == null) {
                    name = ""
                } else {
                    val contactName: String = MessagingUtils.getContactName(uri, 0)
                    name = if (!contactName.isEmpty()) contactName else ContactUtils.getDisplayNumber(chatbotUri)
                }
            }
            return name
        }

    override fun onConfigurationChanged(configuration: Configuration, orientationChanged: Boolean) {
        // The new IM byte limit goes into both the form field and its arguments, but only when it
        // differs. The input view is then updated through a post. The main-thread runnable is
        // posted in every case.
        val inputForm: BaseChatInputFormFragment? = getInputForm()
        if (inputForm != null) {
            val maxLimit: Int = getMaxInputBytes()
            if (inputForm.maxTextLimit != maxLimit) {
                inputForm.maxTextLimit = maxLimit
                inputForm.arguments!!.putInt(".intent.extra.EXTRA_INPUT_MAX_BYTES_FOR_IM", maxLimit)
                inputForm.inputView.post(TargetRunnable(inputForm, 2))
            }
        }
        runOnMain(DispatchRunnable14(this, 5))
    }

    override fun onChatbotStatusChanged(critical: Boolean, blacklisted: Boolean) {
        AppLog.info(
            logTag, "onChatbotStatusChanged",
            "bot " + chatbotName + " critical: " + critical + " blacklisted: " + blacklisted
        )
        // Only a blacklisted status leads to a UI update. The critical flag is only logged.
        if (blacklisted) {
            runOnMain(TaskRunnable(this, 1))
        }
    }

    /**
     * Gets the current subscribe state of the chatbot.
     */
    fun getSubscribeState(): Int {
        // In this class, state 0 gates pending responses, enabling text input and showing the menu
        // button. State 2 enables the consent checkbox, states 2 and 3 block draft restore, and -1
        // leaves the start action container as it was.
        val instance: ChatbotsApi = ChatbotsManager.getInstance()
        val chatbot: Chatbot? = this.chatbot
        return (instance as ChatbotsManagerWrapper).getSubscribeState(chatbot)
    }

    @DrawableRes
    fun getToolbarIcon(): Int {
        // Precedence: a chatbot-level block gives no icon, a blacklist block gives the lock icon,
        // and a muted chat gives the muted icon. Anything else gives 0, meaning no icon.
        if (ChatbotUtils.isBlocked(contactUri)) {
            return 0
        }
        val blackList: BlackListApi = BlackListManager.getInstance()
        if ((blackList as BlackListManagerImpl).isBlocked(contactUri)) {
            return ThemeResolver.getResource(R.attr.toolbarThreadLockerIcon)
        }
        val mutedChats: MutedChats = MutedChatsProvider.get()
        if ((mutedChats as MutedChatsImpl).isMuted(contactUri)) {
            return ThemeResolver.getResource(R.attr.toolbarThreadMutedIcon)
        }
        return 0
    }

    @UiThread
    override fun onBubbleUpdated(tech: ChatTech, sim: SimInfo) {
        // After the tech or SIM changes, the toolbar, the input (with a freshly read subscribe
        // state) and the verification state are refreshed, in that order.
        super.onBubbleUpdated(tech, sim)
        updateToolbarState()
        refreshChatbotInput(getSubscribeState())
        toggleCitizenVerificationStatus()
    }

    fun handleCitizenVerificationWebView(
        shouldOpenWebView: Boolean, params: CitizenVerificationParams,
        response: CitizenVerificationResponse, operation: CitizenVerificationOperation
    ) {
        // Does nothing when the fragment is unavailable. Both paths dismiss the loading dialog,
        // and both set the params to null at the end, so toggleCitizenVerificationStatus does not
        // start again.
        if (!ActivityStateChecker.isFragmentAvailable(this)) {
            AppLog.error(
                logTag, "handleCitizenVerificationRequestToOpenWebview",
                "Fragment not available. Not opening web view"
            )
            return
        }
        ActivityUtils.dismissLoading(activity)
        if (shouldOpenWebView) {
            val serverUrl: ServerUrl = CitizenVerificationManager.buildUrl(params, response, true)
            AppLog.info(
                logTag, "handleCitizenVerificationRequestToOpenWebview",
                "Opening web view with url=[$serverUrl]"
            )
            val intent: Intent = IntentFactory.createWebViewIntent(context, serverUrl.url, true, null)
            intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_WEB_VIEW_TOOLBAR_TITLE_DYNAMIC", true)
            intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_WEB_VIEW_SUPPORTS_DEEP_LINK", true)
            startActivity(intent)
        } else {
            AppLog.info(logTag, "handleCitizenVerificationRequestToOpenWebview", "WebView should not be opened!")
            // The process is stopped before the new operation is stored, so the stop unregisters
            // the previous operation rather than this one.
            stopCitizenVerificationProcess()
            setCurrentVerificationOperation(operation)
            // The listener is registered before the request is enqueued, so a result notified for
            // this operation finds this fragment.
            CitizenVerificationManager.registerListener(operation, this)
            val serverUrl: ServerUrl = CitizenVerificationManager.buildUrl(params, response, false)
            val onSuccess = ReportSuccessAction(operation)
            val onError = ReportErrorAction(operation)
            AppLog.info("WmcCitizenVerificationAnalytics", "reportHttp", "serverUrl=$serverUrl")
            val client: HttpClient = CitizenVerificationAnalytics.httpClient.value
            val builder: HttpRequest.Builder = HttpRequest.Builder()
            // The report is a plain GET of the URL built with false. Its callback runs the success
            // or error action for this operation.
            builder.url = serverUrl
            builder.method("GET", null)
            client.newCall(builder.build()).enqueue(ReportHttpCallback(serverUrl, onError, onSuccess))
        }
        // On the web view path the process is stopped only after the activity has been started.
        if (shouldOpenWebView) {
            stopCitizenVerificationProcess()
        }
        citizenVerificationParams = null
    }

    override fun onInitProgress(progress: InitProgress) {}

    fun handlePendingInvokeResult(operation: CitizenVerificationOperation) {
        // Takes out and removes a result that arrived while no listener was registered, so each
        // stored result is delivered once. Null means no result is waiting.
        val invokeResult: CitizenVerificationResponse? =
            CitizenVerificationManager.pendingInvokeResults.remove(operation)
        AppLog.info("WmcCitizenVerificationManager", "obtainInvokeMethodPendingResult", "result=$invokeResult")
        if (invokeResult == null) {
            return
        }
        AppLog.info(
            logTag, "handleCurrentInvokeMethodVerificationOperation",
            "Pending result found! Result=$invokeResult, operation=$operation"
        )
        notifyInvokeMethodResult(invokeResult, operation)
    }

    override fun onChatbotDownloadPending(serviceId: String, errorCause: Boolean) {
        // Acts only when errorCause is true.
        if (!errorCause) {
            return
        }
        runOnMain(DispatchRunnable8(2, this, serviceId))
    }

    override fun onOptionsMenuReady() {}

    fun reportCitizenVerificationResult(
        params: CitizenVerificationParams, response: CitizenVerificationResponse,
        operation: CitizenVerificationOperation
    ) {
        // Reports the method call to analytics and then decides how the result continues. Methods
        // 1 to 4 map to names, so method 3 gives "checkCertSerialUserCertTicket". Any other value
        // logs a warning and reports an empty name.
        val method: Int = params.method
        AppLog.info("WmcCitizenVerificationAnalytics", "reportWA", "method=$method, response=$response")
        val callback = EmptyReportCallback()
        val data: ReportGenericData = ReportGenericData.makeInternalReportEvent("jpki-sdk-method-call")
        data.addPayload("module", "jpki")
        val methodName: String = when (method) {
            1 -> "checkRevocationUserCertTicket"
            2 -> "checkRevocationSignCertTicket"
            3 -> "checkCertSerialUserCertTicket"
            4 -> "checkCertSerialSignCertTicket"
            else -> {
                LoggerHolder.instance.warn(
                    "CitizenVerificationParamsFactory", "getInvokableMethodName", "Unexpected method=$method"
                )
                ""
            }
        }
        data.addPayload("jpki-sdk-method-call-function", methodName)
        data.addPayload("jpki-sdk-method-call-result", response.resultCode)
        data.addPayload("jpki-sdk-method-call-token", response.token)
        AnalyticsManager.getInstance().report(data, callback)
        // With urlParamsType 2, the user is asked whether to open the web view. The dialog data
        // carries params, response and operation back to the OPEN_WEBVIEW branch of
        // processOnDialogResult. Any other type goes straight to the HTTP report.
        if (params.urlParamsType == 2) {
            val dialogData = DialogBundle(Bundle())
            dialogData.put("com.ixvano.android.msg.CITIZEN_VERIFICATION_PARAMS", params)
            dialogData.put("com.ixvano.android.msg.CITIZEN_VERIFICATION_OPERATION_RESPONSE", response)
            dialogData.put("com.ixvano.android.msg.CITIZEN_VERIFICATION_OPERATION", operation)
            val emptyData = DialogBundle(Bundle())
            val emptyExtras = DialogBundle(Bundle())
            val buttons: ArrayList<DialogButton> = ArrayList()
            val options: ArrayList<WmcDialogOption> = ArrayList()
            val title: String = R.string.my_number_open_web_title.toString()
            val message: String = R.string.my_number_open_web_message.toString()

            // Positive button
            val positive = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
            positive.label = R.string.my_number_open_web_button_open.toString()
            positive.data = dialogData
            buttons.add(positive.build())

            // Negative button
            val negative = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
            negative.label = R.string.my_number_open_web_button_cancel.toString()
            negative.data = dialogData
            buttons.add(negative.build())
            WmcDialogHelper.show(
                this,
                DialogConfig(
                    "com.ixvano.android.msg.CITIZEN_VERIFICATION_REQUEST_OPEN_WEBVIEW", true, false, false,
                    title, message, false, buttons, options, emptyData, emptyExtras, null, null
                )
            )
            return
        }
        handleCitizenVerificationWebView(false, params, response, operation)
    }

    override fun onLocationChanged(location: Location) {
        runOnMain(ChatbotLocationRunnable(this, 16384, location))
    }

    fun hasDefaultBackground(): Boolean {
        // True only when the per-contact preference is set and the default background file still
        // exists. Otherwise the preference is removed, so a flag left after the file was deleted
        // does not survive. For example, a flag of true with no file gives false and removes the
        // key.
        if (PreferenceStore.get(false).getBoolean(
                "CHATBOT_HAS_DEFAULT_BACKGROUND_PREFERENCE" + contactUri.username, false
            )
            && BackgroundUtils.getBackgroundFile("default_background").exists()
        ) {
            return true
        }
        PreferenceStore.get(false).remove("CHATBOT_HAS_DEFAULT_BACKGROUND_PREFERENCE" + contactUri.username)
        return false
    }

    override fun onMessageUpdatedEvent(ev: MessageEvent) {
        val message: ChatMessage = ev.message
        // Only messages that timed out or expired are passed to the main thread. onMessageTimeout
        // applies the same test.
        if (message.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT
            || MessageStateUtils.isExpired(message)
        ) {
            runOnMain(ChatbotMessageRunnable(this, ev, 0))
        }
    }

    override fun onInitResult(response: CitizenVerificationResponse, operation: CitizenVerificationOperation) {
        AppLog.info(logTag, "onInitResult", "response=$response, operation=$operation")
        // The operation is unregistered and cleared first. invokeCitizenVerificationMethod returns
        // early while an operation is current, so clearing it lets the invoke start a fresh one.
        CitizenVerificationManager.unregister(operation)
        var params: CitizenVerificationParams? = null
        setCurrentVerificationOperation(null)
        val currentParams: CitizenVerificationParams? = citizenVerificationParams
        if (currentParams == null) {
            ErrorReporter.report("Invalid citizen verification params!")
        } else {
            params = currentParams
        }
        if (params == null) {
            return
        }
        // On failure, the orientation is locked and an error dialog carrying params, response and
        // operation is shown. Its OK button leads to reportCitizenVerificationResult.
        if (!response.isSuccessful()) {
            val activity: FragmentActivity? = activity
            // The orientation is locked only when it is unspecified, so an orientation the
            // activity already set is kept.
            if (ActivityStateChecker.isActivityAvailable(activity) && activity!!.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                ActivityUtils.lockOrientation(activity)
            }
            val dialogData = DialogBundle(Bundle())
            dialogData.put("com.ixvano.android.msg.CITIZEN_VERIFICATION_PARAMS", params)
            dialogData.put("com.ixvano.android.msg.CITIZEN_VERIFICATION_OPERATION_RESPONSE", response)
            dialogData.put("com.ixvano.android.msg.CITIZEN_VERIFICATION_OPERATION", operation)
            val emptyData = DialogBundle(Bundle())
            val emptyExtras = DialogBundle(Bundle())
            val buttons: ArrayList<DialogButton> = ArrayList()
            val options: ArrayList<WmcDialogOption> = ArrayList()
            val title: String = R.string.my_number_error_init_title.toString()
            val message: String = R.string.my_number_error_init_message.toString()

            // Positive button
            val positive = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
            positive.label = R.string.my_number_error_init_button_ok.toString()
            positive.data = dialogData
            buttons.add(positive.build())
            WmcDialogHelper.show(
                this,
                DialogConfig(
                    "com.ixvano.android.msg.CITIZEN_VERIFICATION_INIT_ERROR", true, false, false,
                    title, message, false, buttons, options, emptyData, emptyExtras, null, null
                )
            )
            return
        }
        // A successful init with the INIT_ALREADY_PERFORMED token ends here without invoking the
        // method.
        if (response.token == "com.witsoftware.wmc.citizenverification.INIT_ALREADY_PERFORMED") {
            return
        }
        invokeCitizenVerificationMethod(params)
    }

    fun invokeCitizenVerificationMethod(params: CitizenVerificationParams) {
        // Check pending result.
        val currentOperation: CitizenVerificationOperation? = currentVerificationOperation
        // While an operation is current, no second one starts. Only a waiting result for it is
        // delivered.
        if (currentOperation != null) {
            handlePendingInvokeResult(currentOperation)
            return
        }
        // The shared counter keeps operation names unique. For example, a counter at 2 becomes 3
        // and names the operation "WmcCitizenVerificationManager.Invoke.3".
        CitizenVerificationManager.invokeOperationCounter++
        val operationName: String =
            "WmcCitizenVerificationManager.Invoke." + CitizenVerificationManager.invokeOperationCounter
        val newOperation = CitizenVerificationOperation(operationName)
        // The listener and the current operation are set before the task is scheduled, so an early
        // result is not missed.
        CitizenVerificationManager.registerListener(newOperation, this)
        AppLog.info(
            logTag, "invokeCitizenVerificationMethod",
            "Invoking Citizen Verification Method! operation=$newOperation"
        )
        setCurrentVerificationOperation(newOperation)
        val builder: StrandTask.Builder = StrandTask.Builder("WmcCitizenVerificationManager.invokeSdkMethod")
        val strand: Strand = Strand.get("WmcCitizenVerificationManager.internal")
        // The invoke task shares the sequential "WmcCitizenVerificationManager.internal" strand
        // with the init and release tasks, so these tasks run in the order they were queued.
        strand.sequential = true
        builder.strand = strand
        builder.runnable = CallStartRunnable(2, params, newOperation)
        TaskScheduler.schedule(StrandTask(builder))

        // Fix orientation just in case init did not finish normally.
        val activity: FragmentActivity? = activity
        // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, so this is the same check as in
        // onInitResult.
        if (ActivityStateChecker.isActivityAvailable(activity) && activity!!.requestedOrientation == -1) {
            ActivityUtils.lockOrientation(activity)
        }
    }

    override fun loadChatBackground() {
        if (ActivityStateChecker.isFragmentAvailable(this) && !isShareMode()) {
            // The logo is used only when there is no temporary background, the chatbot has a logo
            // URL, no per-contact background file exists and no default background is flagged.
            // Every other case uses the base background.
            if (TextUtils.isEmpty(tempBackgroundPath)
                && !TextUtils.isEmpty(chatbot!!.getLogoUrl())
                && !BackgroundUtils.getBackgroundFile(contactUri.username).exists()
                && !hasDefaultBackground()
            ) {
                // Use the chatbot logo as background
                if (avatarRequest != null) {
                    (ImageLoader.get(COMLibApp.getContext()) as ImageLoaderImpl).cancel(avatarRequest)
                }
                // The bitmap goes to onBitmapReady. A cancelled load is ignored.
                avatarRequest = ThumbnailLoader.load(
                    chatbot!!.getLogoUrl(), Int.MIN_VALUE, Int.MIN_VALUE, 0L,
                    object : BitmapCallback {
                        override fun onResult(bitmap: Bitmap?) {
                            this@ChatbotChatFragment.onBitmapReady(bitmap)
                        }

                        override fun onCancelled() {}
                    })
                return
            }
            super.loadChatBackground()
        }
    }

    /**
     * Refreshes chatbot input state based on subscribe state.
     *
     * @param subscribeState Subscribe state value.
     */
    fun refreshChatbotInput(subscribeState: Int) {
        // Does nothing when the fragment is unavailable or in share mode. It then sets the blocked
        // hint, text and share availability, the start action, the consent checkbox and the menu
        // button, in that order, and finishes by refreshing the send button and the hint.
        if (ActivityStateChecker.isFragmentAvailable(this) && !isShareMode()) {
            val inputForm: ChatbotChatInputFormFragment = getInputForm() as ChatbotChatInputFormFragment
            val isBlocked: Boolean = ChatbotUtils.isBlocked(contactUri)
            if (isBlocked) {
                val inputHint: String = getString(R.string.chat_input_disabled_chatbot_blacklisted)
                inputForm.arguments!!.putString(".intent.extra.EXTRA_INPUT_HINT_FOR_CHAT_DISABLED", inputHint)
            }
            // Text and share availability are worked out only for state 0 with input available.
            // Any other case disables the input and closes quick share.
            if (subscribeState == 0 && inputForm.isInputAvailable()) {
                val textAvailable: Boolean = ChatbotUtils.canSendText(this.chatbot) && !isBlocked
                val shareAvailable: Boolean = ChatbotUtils.canShare(this.chatbot) && !isBlocked
                AppLog.info(
                    logTag, "refreshChatbotChatInput",
                    "chatbotTextAvailable=$textAvailable | chatbotShareAvailable=$shareAvailable"
                )
                // If text is not available, save the current message before clearing the input.
                if (!textAvailable) {
                    // An existing saved draft is not overwritten, so repeated refreshes keep the
                    // first text that was set aside.
                    if (TextUtils.isEmpty(this.temporaryMessage)) {
                        this.temporaryMessage = inputForm.getText()
                    }
                    inputForm.setText("", true)
                } else if (!TextUtils.isEmpty(this.temporaryMessage)) {
                    // If text is available, restore the previous message.
                    inputForm.setText(this.temporaryMessage, true)
                    this.temporaryMessage = null
                }

                // At most one branch runs per call. For example, with the text flag already true,
                // text now false, share true and the share flag false, the second branch sets the
                // share flag and updates the send button, and the text flag stays true.
                if (textAvailable && !chatbotTextAvailable) {
                    chatbotTextAvailable = true
                    inputForm.setChatInputEnabled(true)
                } else if (shareAvailable && !chatbotShareAvailable && !textAvailable) {
                    chatbotShareAvailable = true
                    inputForm.updateSendButton(false)
                } else if (!textAvailable && chatbotTextAvailable && !shareAvailable && chatbotShareAvailable) {
                    // Chatbot is not available anymore to send messages or use Quick Share
                    chatbotShareAvailable = false
                    chatbotTextAvailable = false
                    inputForm.setChatInputEnabled(false)
                    animatorHolder.closeQuickShareView(false)
                }
            } else {
                inputForm.setChatInputEnabled(false)
                animatorHolder.closeQuickShareView(false)
            }

            // Synchronize subscribe state
            val chatbot: Chatbot? = this.chatbot
            inputForm.subscribeState = subscribeState
            // The start action is hidden when the chatbot is blocked, or when it is not
            // subscribable and no subscription is pending. It is shown for states other than 0 and
            // -1 when chatbot features are enabled. State -1 leaves the container as it was, and
            // every other case hides it.
            if (ChatbotUtils.isBlocked(inputForm.contactUri)) {
                inputForm.startActionContainer.visibility = View.GONE
                inputForm.startActionButton.setOnClickListener(null)
            } else if (!chatbot!!.isSubscribable() && !inputForm.hasPendingSubscription()) {
                inputForm.startActionContainer.visibility = View.GONE
                inputForm.startActionButton.setOnClickListener(null)
            } else if (inputForm.subscribeState != 0 && ChatbotFeatures.isEnabled()) {
                if (inputForm.subscribeState != -1) {
                    inputForm.setChatInputEnabled(false)
                    inputForm.collapseMenu()
                    inputForm.setInputVisible(false)
                    inputForm.refreshLayout()
                    inputForm.startActionContainer.visibility = View.VISIBLE
                    inputForm.startActionButton.setText(R.string.bot_start_action)
                    inputForm.startActionButton.setOnClickListener(StartActionClickListener(inputForm, 1))
                }
            } else {
                inputForm.startActionContainer.visibility = View.GONE
                inputForm.startActionButton.setOnClickListener(null)
            }
            inputForm.consentText = chatbot!!.getConsentText()
            inputForm.refreshSubscribe(subscribeState)
            val consentText: String? = inputForm.consentText
            // The consent box is shown only for a non-zero state with consent text, features
            // enabled, no block, and a subscribable chatbot or pending subscription. It is enabled
            // only when identity sharing, control-level chatbot sharing and state 2 all hold, and
            // it is unchecked on every refresh.
            if (subscribeState != 0 && !TextUtils.isEmpty(consentText) && ChatbotFeatures.isEnabled()) {
                if (ChatbotUtils.isBlocked(inputForm.contactUri)) {
                    inputForm.consentCheckBox.visibility = View.GONE
                } else if (!chatbot.isSubscribable() && !inputForm.hasPendingSubscription()) {
                    inputForm.consentCheckBox.visibility = View.GONE
                } else {
                    val consentEnabled: Boolean = ConfigUtils.isIdentitySharingEnabled()
                            && (ControlManager.getInstance() as ControlManagerImpl).chatbotSharingEnabled
                            && subscribeState == 2
                    inputForm.consentCheckBox.isEnabled = consentEnabled
                    inputForm.consentCheckBox.visibility = View.VISIBLE
                    inputForm.consentCheckBox.isChecked = false
                    inputForm.refreshLayout()
                }
            } else {
                inputForm.consentCheckBox.visibility = View.GONE
                inputForm.refreshLayout()
            }
            // The menu button appears only for a subscribed, active chatbot. It is hidden when the
            // menu is disabled, the input is in DISABLE_ERROR, or the chatbot can neither take
            // text nor share. Otherwise the persistent menu opens automatically when the button is
            // neither selected nor activated and the view is ready.
            if (subscribeState == 0 && ChatbotUtils.isActiveChatbot(chatbot)) {
                val uri: URI? = ChatbotsConverter.serviceIdToUri(chatbot.serviceId())
                // A URI that is not a chatbot URI counts as menu not disabled.
                if (if (!ChatbotUtils.isChatbotUri(uri)) false else ChatbotUtils.isMenuDisabled(
                        ChatbotUtils.getChatbot(uri, false)
                    )
                ) {
                    inputForm.hideMenuButton()
                } else if (inputForm.inputState == InputState.DISABLE_ERROR) {
                    inputForm.menuButton.visibility = View.GONE
                    inputForm.menuContainer.visibility = View.GONE
                    inputForm.collapseMenu()
                } else if (ChatbotUtils.isActiveChatbot(chatbot) && !ChatbotUtils.canSendText(chatbot)
                    && !ChatbotUtils.canShare(chatbot)
                ) {
                    inputForm.hideMenuButton()
                } else {
                    inputForm.menuContainer.visibility = View.GONE
                    inputForm.menuButton.visibility = View.VISIBLE
                    inputForm.menuButton.setOnClickListener(MenuButtonClickListener(inputForm, 1))
                    if (!inputForm.menuButton.isSelected && !inputForm.menuButton.isActivated
                        && inputForm.isViewReady()
                    ) {
                        inputForm.openPersistentMenu()
                    }
                }
            } else {
                inputForm.menuButton.visibility = View.GONE
                inputForm.menuContainer.visibility = View.GONE
                inputForm.collapseMenu()
            }
            inputForm.refreshSendButton()
            inputForm.refreshHint()
        }
    }

    override fun onInitialize(savedInstanceState: Bundle) {
        // The presenter must exist before subscribeEvents starts it. The view types let the
        // adapter render the card rows (type 103) and chip rows built by createMessageRows.
        super.onInitialize(savedInstanceState)
        ongoingPresenter = CallsOngoingPresenter(this)
        messageAdapter.registerViewType(103, ChatbotCardItem.ROW_TYPE)
        messageAdapter.registerViewType(ChatbotChipsItem.VIEW_TYPE, ChatbotChipsItem.ROW_TYPE)
    }

    /**
     * The rows of [entry]: a chatbot message shows its text (a reply's display text) or its rich
     * cards, then its suggestions as chips; a message that a chatbot message carries shows through
     * that one only.
     */
    override fun createMessageRows(entry: HistoryEntry): List<MessageBaseFragment<*>> {
        // A non-chatbot entry is dropped when the content of any loaded chatbot entry equals its
        // historyId, found by a linear scan of historyEntries for each entry. A chatbot entry
        // without text content yields no rows. Parsed rich cards give a card row, otherwise a text
        // row. A chips row follows only when suggestions exist.
        val message = (entry as? HistoryEntryData)?.data as? ChatbotMessage
            ?: return if (historyEntries.any { ((it as? HistoryEntryData)?.data as? ChatbotMessage)?.content == entry.historyId })
                emptyList() else super.createMessageRows(entry)
        val content = (HistoryEntryUtils.getContent(entry) as? ChatMessage)?.content ?: return emptyList()
        val cards = RichCardContent.parse(content)
        val row = if (cards != null) ChatbotCardItem(requireContext(), this, entry, cards)
        else ChatMessageTextItem(requireContext(), this, HistoryEntryUtils.toChatEntry(entry)).also {
            it.text = ChatbotUtils.parseMessage(content)
        }
        val suggestions = SuggestedReply.allIn(content)
        return if (suggestions.isEmpty()) listOf(row) else listOf(row, ChatbotChipsItem(requireContext(), this, entry,
            WmcChatbotChipList(suggestions, contactUri, message.botUri, message.allowInteractSuggestions, entry.historyId)))
    }

    @UiThread
    fun refreshChatbotUi() {
        // Does nothing when the fragment is unavailable or in share mode. For a verified chatbot
        // the verified icon goes next to the title and the toolbar icon is set separately.
        // Otherwise the toolbar icon sits next to the title.
        if (ActivityStateChecker.isFragmentAvailable(this) && !isShareMode()) {
            // Set toolbar content
            val verified: Boolean = this.chatbot!!.isVerified()
            if (verified) {
                val icon: Int = ThemeResolver.getResource(R.attr.chatbotChatVerifiedIcon)
                toolbar.setTitleWithDrawable(chatbotName, icon, false)
                toolbar.setDrawable(getToolbarIcon(), true)
            } else {
                toolbar.setTitleWithDrawable(chatbotName, getToolbarIcon(), true)
            }
            updateSubtitle()
            if (!isShareMode()) {
                // The avatar is requested as a square the size of the toolbar logo.
                val logoSize: Int = toolbar.logoSize
                val builder: AvatarRequest.Builder = AvatarRequest.Builder()
                builder.style = ChatStyles.resolve(R.attr.chatbot_avatar_style)
                builder.id = ChatbotAvatarResolver.getAvatarResource(this.chatbot!!.serviceId())
                builder.url = this.chatbot!!.getIconUrl()
                builder.size = ImageSize(logoSize, logoSize)
                builder.callback = ApduChannel(this)
                val loader: AvatarLoaderApi = ImageLoadingProvider.get()
                val request = AvatarRequest(builder)
                (loader as AvatarLoader).load(request)
            }
            setupToolbar()
            updateToolbarState()
            updateHistoryLayout()
            loadChatBackground()

            // Set the chatbot header on the messages list
            val adapter: ChatMessagesAdapter = messagesAdapter
            val context: Context? = context
            Objects.requireNonNull(context)
            val chatbot: Chatbot? = this.chatbot
            // A new header with the current chatbot replaces the previous one on every refresh.
            val header = ChatbotMessageHeader(context!!, this, MessageStyles.getDefault())
            header.tag = "ChatbotChatMessageHeader"
            header.chatbot = chatbot
            adapter.setHeader(header)

            // Send pending message to the chatbot
            sendPendingResponse()

            // Update chatbot input fragment.
            refreshChatbotInput(getSubscribeState())

            // Update bottom content fragment.
            showBottomContent(R.id.chat_input_form_menu_container)
            val bottomContent: BottomContentFragment? = findBottomContent()
            // The bottom content is told about the chatbot. Its menu is enabled only for an active
            // chatbot whose service is not revoked.
            if (bottomContent is ChatbotListener) {
                (bottomContent as ChatbotListener).onChatbotChanged(this.chatbot!!)
            }
            if (bottomContent is ChatbotBottomContent) {
                val menuEnabled: Boolean = ChatbotUtils.isActiveChatbot(this.chatbot)
                        && !ChatbotUtils.isRevoked(this.chatbot!!.serviceId())
                (bottomContent as ChatbotBottomContent).setMenuEnabled(menuEnabled)
            }
            updateSubtitle()
            updateAnonymousHint()
            menuActions.refresh(2097152)
        }
    }

    @UiThread
    fun onSubscribeStateChanged() {
        // Any state other than 0 closes a send-response dialog that is showing. The response stays
        // pending, and sendPendingResponse offers it again when the state returns to 0.
        val subscribeState: Int = getSubscribeState()
        if (subscribeState != 0) {
            WmcDialogHelper.dismiss(this, "com.ixvano.android.msg.CHATBOT_SEND_RESPONSE")
        }
        if (subscribeState == 0 || 2 == subscribeState) {
            menuActions.refresh(2097152)
        }
        updateSubtitle()
        updateAnonymousHint()
        sendPendingResponse()
        // A chatbot that is always subscribed gets its input laid out as state 0, whatever the
        // state returned.
        if (ChatbotUtils.isAlwaysSubscribed(chatbot)) {
            refreshChatbotInput(0)
        } else {
            refreshChatbotInput(subscribeState)
        }
    }

    override fun onChatbotDownloadCompleted(serviceId: String, completed: Boolean) {
        // Acts only when completed is true.
        if (!completed) {
            return
        }
        runOnMain(ChatbotUpdateRunnable(0, this, serviceId))
    }

    override fun createInputForm(): BaseChatInputFormFragment {
        // An existing form is reused. A new one is committed synchronously, so getInputForm finds
        // it as soon as this returns.
        var inputForm: ChatbotChatInputFormFragment? = getInputForm() as ChatbotChatInputFormFragment?
        if (inputForm == null) {
            val args: InputFormArguments<*> = createInputFormArguments()
            inputForm = ChatbotChatInputFormFragment()
            inputForm.arguments = args.toBundle()
            // The input form answers this chat (its parent) with request code 81, the subscribe
            // branch of handleActivityResult.
            childFragmentManager.beginTransaction().replace(R.id.fl_input_form, inputForm)
                .commitNowAllowingStateLoss()
        }
        return inputForm
    }

    fun sendPendingResponse() {
        // Offers the response only when it is non-empty, the state is 0 and the JSON parses. The
        // field is not cleared here; the CHATBOT_SEND_RESPONSE branch of processOnDialogResult
        // reads it and sets it to null.
        if (TextUtils.isEmpty(pendingJsonResponse)) {
            return
        }
        if (getSubscribeState() != 0) {
            AppLog.info(logTag, "sendPendingResponse", "Chatbot not subscribed, postponing.")
            return
        }
        val reply: ChatbotReply? = ChatbotJsonMessage.parseResponse(pendingJsonResponse)
        if (reply == null) {
            AppLog.info(logTag, "sendPendingResponse", "Invalid JSON response, discarding event.")
            return
        }
        val dialogData = DialogBundle(Bundle())
        val extraData = DialogBundle(Bundle())
        val buttons: ArrayList<DialogButton> = ArrayList()
        val options: ArrayList<WmcDialogOption> = ArrayList()
        val title: String = R.string.chat_send_message.toString()
        // The reply's display text is placed into the message string resource.
        val message: String = getString(R.string.chabot_dialog_send_message, reply.getDisplayText())

        // Positive button.
        val positive = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
        positive.label = R.string.dialog_send.toString()
        buttons.add(positive.build())

        // Negative button
        val negative = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
        negative.label = R.string.dialog_dismiss.toString()
        buttons.add(negative.build())
        WmcDialogHelper.show(
            this,
            DialogConfig(
                "com.ixvano.android.msg.CHATBOT_SEND_RESPONSE", false, true, false, title, message, false,
                buttons, options, dialogData, extraData, null, null
            )
        )
    }

    /**
     * Every change to currentVerificationOperation in this class goes through here, so the old and
     * new values are logged each time.
     */
    fun setCurrentVerificationOperation(currentOperation: CitizenVerificationOperation?) {
        AppLog.info(
            logTag, "setCurrentVerificationOperation",
            "current=$currentVerificationOperation, new=$currentOperation"
        )
        currentVerificationOperation = currentOperation
    }

    fun setHasDefaultBackground(hasDefault: Boolean) {
        // Clearing removes the key rather than storing false. hasDefaultBackground treats a
        // missing key as false.
        if (!hasDefault) {
            PreferenceStore.get(false).remove("CHATBOT_HAS_DEFAULT_BACKGROUND_PREFERENCE" + contactUri.username)
            return
        }
        PreferenceStore.get(false).putBoolean("CHATBOT_HAS_DEFAULT_BACKGROUND_PREFERENCE" + contactUri.username, true)
    }

    override fun createHistoryFilter(offset: Int, count: Int, sameCallOnly: Boolean): HistoryFilter {
        // Loads only chatbot history types for the given page. sameCallOnly adds the
        // ON_CALL_SAME_PEER relation type.
        val filter = HistoryFilter()
        filter.setTypes(HistoryTypes.getChatbotTypes())
        filter.setOffset(offset)
        filter.setCount(count)
        if (sameCallOnly) {
            val relationTypes: ArrayList<HistoryDefinitions.RelationType> = ArrayList()
            relationTypes.add(HistoryDefinitions.RelationType.ON_CALL_SAME_PEER)
            filter.setRelationTypes(relationTypes)
        }
        return filter
    }

    override fun refreshSession() {
        (session as ChatSession).refresh(2)
    }

    /**
     * Update subtitle based on Chatbot status.
     */
    @UiThread
    fun updateSubtitle() {
        val subtitle: String? = ChatbotUtils.getSubtitle(requireContext(), chatbot)
        // An empty or null subtitle hides the subtitle view.
        val visibility: Int = if (TextUtils.isEmpty(subtitle)) View.GONE else View.VISIBLE
        toolbar.setSubtitle(subtitle, visibility)
    }

    override fun onScrolled(dx: Int, dy: Int) {
        if (!ActivityStateChecker.isFragmentAvailable(this)) {
            return
        }
        // When the chatbot cannot take text and dy is 0, the persistent menu is hidden, the button
        // is reset and base scroll handling is skipped.
        if (!ChatbotUtils.canSendText(chatbot) && dy == 0) {
            (getInputForm() as ChatbotChatInputFormFragment).hidePersistentMenu()
            val inputForm: ChatbotChatInputFormFragment = getInputForm() as ChatbotChatInputFormFragment
            inputForm.menuButton.isSelected = false
            inputForm.menuButton.isActivated = false
            return
        }
        super.onScrolled(dx, dy)
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        super.onRestoreState(savedInstanceState)
        // In share mode the typing flag is not restored.
        if (isShareMode()) {
            return
        }
        if (savedInstanceState != null) {
            isTyping = savedInstanceState.getBoolean("BUNDLE_KEY_ARGUMENTS_IS_TYPING")
        }
    }

    fun stopCitizenVerificationProcess() {
        AppLog.info(logTag, "stopCitizenVerificationProcess", "Stopping Citizen Verification Process")
        // The release task runs on the same sequential strand as init and invoke, after any of
        // them already queued. The current operation is unregistered but not cleared.
        val builder: StrandTask.Builder = StrandTask.Builder("WmcCitizenVerificationManager.releaseSdk")
        val strand: Strand = Strand.get("WmcCitizenVerificationManager.internal")
        strand.sequential = true
        builder.strand = strand
        builder.runnable = CitizenVerificationRunnable(1)
        TaskLauncher.launch(builder)
        val operation: CitizenVerificationOperation? = currentVerificationOperation
        if (operation != null) {
            CitizenVerificationManager.unregister(operation)
        }
    }

    override fun onActionClicked(action: ToolbarAction) {
        // Action 2097152 opens the chatbot menu with the chatbot's display name. Every other
        // action goes to the base class.
        if (action.id == 2097152) {
            ChatbotUtils.handleChatbotMenuAction(requireContext(), this, chatbotName)
            return
        }
        super.onActionClicked(action)
    }

    /**
     * Starts the Citizen Verification init when the chatbot is subscribed, otherwise stops the process.
     */
    fun toggleCitizenVerificationStatus() {
        // Does nothing without params. State 0 with an available activity resumes the current
        // operation or starts a new init. Any other state stops the process.
        val params: CitizenVerificationParams? = citizenVerificationParams
        if (params != null) {
            val subscribeState: Int = getSubscribeState()
            AppLog.info(
                logTag, "toggleCitizenVerificationStatus",
                "subscribeState=$subscribeState, params=$params"
            )
            if (subscribeState == 0) {
                val activity: FragmentActivity? = activity
                if (!ActivityStateChecker.isActivityAvailable(activity)) {
                    AppLog.info(logTag, "startCitizenVerificationProcess", "Activity is not available.")
                } else {
                    val currentOperation: CitizenVerificationOperation? = currentVerificationOperation
                    if (currentOperation != null) {
                        AppLog.info(
                            logTag, "startCitizenVerificationProcess",
                            "Starting Citizen Verification Process! currentOperation=$currentOperation"
                        )
                        // A resumed operation first takes a stored init result and passes it
                        // through onInitResult. When there is none, it checks for a stored invoke
                        // result.
                        CitizenVerificationManager.registerInitListener(currentOperation, this)
                        val initResult: CitizenVerificationResponse? =
                            CitizenVerificationManager.pendingInitResults.remove(currentOperation)
                        AppLog.info("WmcCitizenVerificationManager", "obtainInitPendingResult", "result=$initResult")
                        if (initResult == null) {
                            handlePendingInvokeResult(currentOperation)
                        } else {
                            AppLog.info(
                                logTag, "handleCurrentInitVerificationOperation",
                                "Pending result found! Result=$initResult, operation=$currentOperation"
                            )
                            onInitResult(initResult, currentOperation)
                        }
                    } else {
                        // A new init operation gets a unique name from the shared counter. Its
                        // listener and current operation are set before the task is launched with
                        // the activity and params.
                        CitizenVerificationManager.initOperationCounter++
                        val operationName: String =
                            "WmcCitizenVerificationManager.Init." + CitizenVerificationManager.initOperationCounter
                        val newOperation = CitizenVerificationOperation(operationName)
                        CitizenVerificationManager.registerInitListener(newOperation, this)
                        AppLog.info(
                            logTag, "startCitizenVerificationProcess",
                            "Starting Citizen Verification Process! newOperation=$newOperation"
                        )
                        setCurrentVerificationOperation(newOperation)
                        val builder: StrandTask.Builder = StrandTask.Builder("WmcCitizenVerificationManager.initSdk")
                        val strand: Strand = Strand.get("WmcCitizenVerificationManager.internal")
                        strand.sequential = true
                        builder.strand = strand
                        builder.runnable = CitizenVerificationStartRunnable(newOperation, activity, 1, params)
                        TaskLauncher.launch(builder)
                    }
                }
            } else {
                stopCitizenVerificationProcess()
            }
        }
    }

    override fun createBottomContentFragment(): BottomContentFragment? {
        // Returns no bottom content when the manager has no persistent menu for this service.
        // Interaction in the menu is disabled when the service is revoked.
        val serviceId: String? = chatbot!!.serviceId()
        val menuItems: List<PersistentMenuItem> =
            (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).menuStore.getMenuItems(serviceId)
        if (ListUtils.isNullOrEmpty(menuItems)) {
            AppLogger.debug("createBottomContentFragment. No persistent menu found")
            return null
        }
        val interactionEnabled: Boolean = !ChatbotUtils.isRevoked(chatbot!!.serviceId())
        val items: ArrayList<PersistentMenuItem> = ArrayList(menuItems)
        val fragment = PersistentMenuFragment()
        // The persistent menu fragment answers this chat (its parent) with request 82, which
        // handleActivityResult routes to the menu branch.
        val bundle = Bundle(3)
        bundle.putParcelableArrayList("com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_PERSISTENT_MENU", items)
        bundle.putBoolean(
            "com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_PERSISTENT_MENU_INTERACTION",
            interactionEnabled
        )
        fragment.arguments = bundle
        return fragment
    }

    override fun isToolbarMenuEnabled(): Boolean {
        return !isShareMode()
    }

    /**
     * Update anonymous hint according to chatbot anonymous state and subscribe state.
     */
    @UiThread
    fun updateAnonymousHint() {
        // For a blocked chatbot the hint is left as it is. An anonymous chatbot gets the anonymous
        // hint override. Otherwise the override is cleared and the hint is rebuilt for the form's
        // tech, then again for the session tech when the state is 0.
        if (ChatbotUtils.isBlocked(contactUri)) {
            return
        }
        val inputForm: ChatbotChatInputFormFragment = getInputForm() as ChatbotChatInputFormFragment
        if (ChatbotUtils.isAnonymous(chatbot!!.serviceId())) {
            inputForm.hintOverride = getString(R.string.chatbot_anonymous_message_hint)
            inputForm.updateHint(inputForm.currentTech)
        } else {
            inputForm.hintOverride = ""
            inputForm.updateHint(inputForm.currentTech)
            if (getSubscribeState() == 0) {
                inputForm.updateHint(session.tech)
            }
        }
    }

    fun updateToolbarState() {
        // Does nothing when the fragment is unavailable. Share mode resets the toolbar. Otherwise
        // scrollToEnd refreshes the input form.
        if (!ActivityStateChecker.isFragmentAvailable(this)) {
            return
        }
        if (isShareMode()) {
            toolbar.reset()
            return
        }
        scrollToEnd()
    }

    override fun showTypingIndicator(from: URI?) {
        // Chatbots have a display name which can be used instead of their URI.
        val chatbot: Chatbot? = this.chatbot
        var chatbotUri: URI? = null
        val displayName: String
        if (chatbot != null && !TextUtils.isEmpty(chatbot.getDisplayName())) {
            displayName = chatbot.getDisplayName()
        } else {
            if (chatbot != null) {
                chatbotUri = ChatbotsConverter.serviceIdToUri(chatbot.serviceId())
            }
            displayName = if (chatbotUri != null) ContactUtils.getDisplayNumber(chatbotUri) else ""
        }
        showTypingLabel(arrayOf<CharSequence>(displayName), getString(R.string.chat_is_typing))
    }

    override fun onItemClicked(action: Int, view: View) {
        refreshToolbar()
        // Quick share opens only after the permission check passes for this action.
        if (!QuickShareUtils.checkPermissions(action, activity, this)) {
            return
        }
        showQuickShareFragment(action, view)
    }

    override fun isShareModeAvailable(): Boolean {
        return false
    }

    override fun restoreDraftState() {
        // A draft is restored only when the start action is hidden, the state is neither 2 nor 3,
        // and the chatbot can take text.
        val inputForm: ChatbotChatInputFormFragment? = getInputForm() as ChatbotChatInputFormFragment?
        if (inputForm != null && inputForm.startActionContainer.visibility == View.GONE) {
            val subscribeState: Int = getSubscribeState()
            if (subscribeState != 2 && subscribeState != 3) {
                if (!ChatbotUtils.canSendText(chatbot)) {
                    return
                }
                super.restoreDraftState()
            }
        }
    }

    override fun onMessageTimeout(ev: MessageEvent) {
        val message: ChatMessage = ev.message
        if (message.getTimeoutState() == ChatMessage.TimeoutState.TIMEOUT_STATE_TIMEOUT
            || MessageStateUtils.isExpired(message)
        ) {
            runOnMain(ChatbotMessageRunnable(this, ev, 0))
        }
    }

    @WorkerThread
    override fun onChatInfoLoaded(chatInfo: ChatInfo) {
        this.chatInfo = chatInfo
        runOnMain(ChatInfoRunnable(this, 4))
    }

    override fun isValidActionCode(code: Int, data: String?): Boolean {
        // Codes 1, 2, 4, 5, 6, 11, 14, 18, 20, 32, 70, 92 and 47 to 49 must pass the blocked
        // check. Code 33 passes directly only with "Search closed", and 81 and 82 always pass. Any
        // other code goes to the base class with no blocked check. For example, code 33 with other
        // data shows the blocked dialog for a blocked chatbot.
        if (code != 1 && code != 2 && code != 4 && code != 5 && code != 6 && code != 11 && code != 14 && code != 18
            && code != 20 && code != 70 && code != 92 && code != 32
        ) {
            if (code != 33) {
                if (code == 81 || code == 82) {
                    return true
                }
                when (code) {
                    47, 48, 49 -> {}
                    else -> return super.isValidActionCode(code, data)
                }
            } else if ("Search closed" == data) {
                return true
            }
        }
        if (ChatbotUtils.isBlocked(contactUri)) {
            ChatbotUtils.showBlockedDialog(this)
            return false
        }
        return super.isValidActionCode(code, data)
    }

    override fun getItems(): List<QuickShareItem> {
        return Collections.emptyList()
    }

    override fun onChatbotMessage(message: ChatbotMessage) {
        ChatbotUtils.isBlocked(message.peer)
        // Feedback config is refreshed only for an unblocked peer with chatbot features enabled.
        // The message is posted to the main thread in every case.
        if (!ChatbotUtils.isBlocked(message.peer) && ChatbotFeatures.isEnabled()) {
            MessagingConfig.instance.refreshChatbotFeedback()
        }
        ChatbotUtils.isBlocked(message.peer)
        runOnMain(ChatbotMessageReceivedRunnable(this, message))
    }

    override fun onChatbotTyping(serviceId: String, uri: String, typingState: Boolean) {
        // Input is enabled only while typingState is true and the session tech does not support
        // file transfer.
        setInputEnabled(typingState && !FileTransferTechUtils.isSupported((session as ChatSession).tech))
    }

    override fun createConversationController(): ConversationController {
        return ChatbotConversationController(this, contactUri)
    }

    override fun onChatbotUpdated(serviceId: String) {
        // A UI task that holds the fragment only through a weak reference in its constraint.
        val builder: StrandTask.Builder = StrandTask.Builder(logTag + ".refreshChatbotUiForStateChanges")
        builder.uiTask = true
        val reference = WeakReference(this)
        builder.constraints = FragmentConstraint(reference)
        builder.runnable = ChatbotUiRefreshRunnable(this, 0)
        TaskLauncher.launch(builder)
    }

    override fun createHistoryController(): HistoryController {
        return ChatbotHistoryController(contactUri, this)
    }

    override fun getScreenType(): ChatScreenType {
        return ChatScreenType.SINGLE_CHAT
    }

    override fun getChatType(): Int {
        return 1
    }

    /**
     * Every session is a ChatSession, which the ChatSession casts elsewhere in this class rely on.
     */
    override fun createSession(bundle: Bundle?): BaseSession {
        return ChatSession(bundle, contactUri)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without a contact URI the screen returns to the list, and no state is restored.
        if (contactUri == null) {
            AppLog.error(logTag, "onActivityCreated", "Contact URI is null. Chat screen will finish")
            navigateBackToList()
            return
        }

        // Restore state
        if (savedInstanceState == null) {
            // A fresh start reads the pending response, draft and verification params from the
            // arguments. A restore reads the response, draft and both availability flags from
            // saved state.
            if (arguments != null) {
                if (arguments!!.containsKey("com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_JSON_RESPONSE")) {
                    pendingJsonResponse =
                        arguments!!.getString("com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_JSON_RESPONSE")
                }
                if (arguments!!.containsKey("com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_MESSAGE")) {
                    temporaryMessage =
                        arguments!!.getCharSequence("com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_MESSAGE")
                }
                if (arguments!!.containsKey(
                        "com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_CITIZEN_VERIFICATION_PARAMS"
                    )
                ) {
                    citizenVerificationParams = arguments!!.getParcelable(
                        "com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_CITIZEN_VERIFICATION_PARAMS"
                    )
                }
            }
        } else {
            pendingJsonResponse = savedInstanceState.getString("BUNDLE_KEY_ARGUMENTS_JSON_RESPONSE")
            temporaryMessage = savedInstanceState.getCharSequence("BUNDLE_KEY_ARGUMENTS_TEMPORARY_MESSAGE")
            chatbotShareAvailable = savedInstanceState.getBoolean("BUNDLE_KEY_ARGUMENTS_IS_CHATBOT_SHARE_AVAILABLE")
            chatbotTextAvailable = savedInstanceState.getBoolean("BUNDLE_KEY_ARGUMENTS_IS_CHATBOT_TEXT_AVAILABLE")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the presenter view, cancels the logo load, and stops verification while params
        // are set.
        val presenter: CallsOngoingPresenter? = this.ongoingPresenter
        if (presenter != null) {
            presenter.view = null
        }
        if (avatarRequest != null) {
            (ImageLoader.get(COMLibApp.getContext()) as ImageLoaderImpl).cancel(avatarRequest)
        }
        if (citizenVerificationParams != null) {
            stopCitizenVerificationProcess()
        }
    }

    override fun onEventFileTransferAdded(info: FileTransferInfo) {
        // Added and changed transfers post the same runnable with 2 and the transfer info.
        runOnMain(ChatbotLocationRunnable(this, 2, info))
    }

    override fun onEventFileTransferChanged(info: FileTransferInfo) {
        super.onEventFileTransferChanged(info)
        runOnMain(ChatbotLocationRunnable(this, 2, info))
    }

    override fun onEventRegistration(
        state: Session.SessionState?, error: Session.SessionRegistrationError?, registrationResponse: Int,
        registrationCause: Int
    ) {
        // REGISTERING and repeated states are ignored. Any other change updates the chatbot
        // registration and the stored state. Capabilities are refreshed only when the state
        // crosses into or out of REGISTERED, with the second argument true when the new state is
        // not REGISTERED.
        if (state != this.sessionState && state != Session.SessionState.REG_STATE_REGISTERING) {
            val serviceId: String? = chatbot!!.serviceId()
            ChatbotUtils.updateChatbotRegistration(serviceId, false)
            val isRegistered: Boolean = state == Session.SessionState.REG_STATE_REGISTERED
            val wasRegistered: Boolean = this.sessionState == Session.SessionState.REG_STATE_REGISTERED
            this.sessionState = state
            if (isRegistered == wasRegistered) {
                return
            }
            CapabilitiesManager.getInstance().refreshCapabilities(contactUri, !isRegistered)
        }
    }

    @SuppressLint("NonConstantResourceId")
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Does nothing when the view is gone. Chat details open the chatbot details activity for
        // this service id with request code 86. Any other item returns false.
        if (!ActivityStateChecker.isFragmentAvailable(this)) {
            AppLog.error(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        if (item.itemId == R.id.action_view_chat_details) {
            val activity: FragmentActivity? = activity
            val serviceId: String? = chatbot!!.serviceId()
            val mode: Int = chatMode
            startActivityForResult(
                IntentFactory.createActivityIntent(activity, ChatbotDetailsActivity::class.java, 1, mode)
                    .putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_SERVICE_ID", serviceId),
                86
            )
            return true
        }
        return false
    }

    override fun onResume() {
        (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).menuStore.addMenuListener(this)
        (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).listeners.add(this)
        chatbot = ChatbotUtils.getChatbot(contactUri, true)
        val instance: ChatbotsApi = ChatbotsManager.getInstance()
        val serviceId: String? = chatbot!!.serviceId()
        (instance as ChatbotsManagerWrapper).subscribe(serviceId, this)
        val stateInstance: ChatbotsApi = ChatbotsManager.getInstance()
        val stateServiceId: String? = chatbot!!.serviceId()
        (stateInstance as ChatbotsManagerWrapper).addStateListener(stateServiceId, this)
        val wrapper: ChatbotsManagerWrapper = ChatbotsManager.getInstance() as ChatbotsManagerWrapper
        val uri: URI? = contactUri
        if (ChatbotUtils.isFallbackUri(uri)) {
            wrapper.fallbackUris.add(uri)
        }
        if (ChatbotUtils.isBlocked(uri)) {
            wrapper.blockedUris.add(uri)
        }
        wrapper.subscriberMap[this] = uri
        super.onResume()
        // A closing screen skips the UI refresh, message reload and verification toggle.
        if (isClosing()) {
            return
        }
        refreshChatbotUi()
        refreshMessages()
        toggleCitizenVerificationStatus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Optional values are written only when non-null, while the typing flag, the
        // configuration-change flag and both availability flags are always written.
        outState.putBoolean("BUNDLE_KEY_ARGUMENTS_IS_TYPING", isTyping)
        outState.putBoolean(
            "BUNDLE_KEY_ARGUMENTS_DEVICE_CONFIGURATION_CHANGED",
            activity!!.isChangingConfigurations
        )
        val pendingResponse: String? = this.pendingJsonResponse
        if (pendingResponse != null) {
            outState.putString("BUNDLE_KEY_ARGUMENTS_JSON_RESPONSE", pendingResponse)
        }
        val message: CharSequence? = this.temporaryMessage
        if (message != null) {
            outState.putCharSequence("BUNDLE_KEY_ARGUMENTS_TEMPORARY_MESSAGE", message)
        }
        val params: CitizenVerificationParams? = citizenVerificationParams
        if (params != null) {
            outState.putParcelable("BUNDLE_KEY_ARGUMENTS_CITIZEN_VERIFICATION_PARAMS", params)
        }
        outState.putBoolean("BUNDLE_KEY_ARGUMENTS_IS_CHATBOT_SHARE_AVAILABLE", chatbotShareAvailable)
        outState.putBoolean("BUNDLE_KEY_ARGUMENTS_IS_CHATBOT_TEXT_AVAILABLE", chatbotTextAvailable)
        super.onSaveInstanceState(outState)
    }

    @WorkerThread
    override fun onSubscriptionChanged(uri: URI, subscribed: Boolean) {
        // Runs on a worker thread. It requests fresh capabilities for the contact and posts the UI
        // update to the main thread.
        CapabilitiesManager.getInstance().requestCapabilities(contactUri)
        runOnMain(TargetRunnable(this, 4))
    }

    @WorkerThread
    override fun onInvokeProgress(progress: InvokeProgress) {}

    override fun findViewForItem(item: QuickShareItem?): View? {
        return null
    }

    override fun onHistoryCleared() {
        super.onHistoryCleared()
        reloadMessages()
    }

    override fun getHistoryType(): Int {
        return HistoryTypes.getChatbotTypes()
    }

    override fun onChatbotChanged(chatbot: Chatbot) {
        // Only a chatbot with the same serviceId that is not equal to the current one replaces it
        // and triggers a refresh on the main thread. An equal object or another service is
        // discarded.
        if (this.chatbot != null && chatbot.serviceId() == this.chatbot!!.serviceId()) {
            if (this.chatbot == chatbot) {
                AppLog.info(logTag, "onChatbotChanged", "Chatbot has not changed, discard event.")
                return
            }
            this.chatbot = chatbot
            runOnMain(ChatbotRefreshRunnable(this, 1))
            return
        }
        AppLog.info(logTag, "onChatbotChanged", "Not the same serviceId, discard event.")
    }

    override fun getMaxInputBytes(): Int {
        // onConfigurationChanged compares this value with the input form's limit.
        return MessagingConfig.instance.getMaxImBytes()
    }

    override fun onHistoryLoaded() {
        super.onHistoryLoaded()
        menuActions.refresh(2097152)
    }

    override fun onContactBlocked(uri: URI?) {}

    override fun createInputFormArguments(): InputFormArguments<*> {
        // A blocked chat gets the blocked hint. The anonymous check is skipped for fallback URIs
        // and looks the chatbot up without forcing a load.
        val args: InputFormArguments<Any> = InputFormArguments()
        args.isOverride = false
        args.chatId = contactUri
        if (ChatbotUtils.isBlocked(args.chatId)) {
            args.inputHintBlocked = getString(R.string.chat_input_disabled_chatbot_blacklisted)
        }

        // Set anonymous handling.
        if (!ChatbotUtils.isFallbackUri(contactUri)
            && ChatbotUtils.isAnonymous(ChatbotUtils.getChatbot(contactUri, false).serviceId())
        ) {
            args.inputHintOverride = getString(R.string.chatbot_anonymous_message_hint)
        }
        return args
    }

    override fun notifyInvokeMethodResult(
        sdkResponse: CitizenVerificationResponse,
        operation: CitizenVerificationOperation
    ) {
        // Removes this operation's invoke listener and clears the current operation before
        // handling the response.
        AppLog.info(logTag, "notifyInvokeMethodResult", "sdkResponse=$sdkResponse, operation=$operation")
        val listener: CitizenVerificationInvokeListener? =
            CitizenVerificationManager.invokeListeners.remove(operation) as CitizenVerificationInvokeListener?
        AppLog.info(
            "WmcCitizenVerificationManager", "unsubscribeInvokeMethodOperationEvents",
            "listener=$listener, operation=$operation"
        )
        var params: CitizenVerificationParams? = null
        setCurrentVerificationOperation(null)
        // A response to the HTTP report shows the server error dialog only on failure and ends the
        // flow either way.
        if (sdkResponse.token == "com.witsoftware.wmc.citizenverification.HTTP_GET_REPORTING_TICKET") {
            if (!sdkResponse.isSuccessful()) {
                // Show Server error dialog
                val emptyData = DialogBundle(Bundle())
                val emptyExtras = DialogBundle(Bundle())
                val buttons: ArrayList<DialogButton> = ArrayList()
                val options: ArrayList<WmcDialogOption> = ArrayList()
                val title: String = R.string.my_number_server_request_failed_title.toString()
                val message: String = R.string.my_number_server_request_failed_message.toString()

                // Positive button
                val positive = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                positive.label = R.string.my_number_server_request_failed_button_ok.toString()
                buttons.add(positive.build())
                WmcDialogHelper.show(
                    this,
                    DialogConfig(
                        "com.ixvano.android.msg.CITIZEN_VERIFICATION_REPORT_SERVER_ERROR", true, false, false,
                        title, message, false, buttons, options, emptyData, emptyExtras, null, null
                    )
                )
            }
            return
        }
        val currentParams: CitizenVerificationParams? = citizenVerificationParams
        if (currentParams == null) {
            ErrorReporter.report("Invalid citizen verification params!")
        } else {
            params = currentParams
        }
        if (params == null) {
            return
        }
        // A successful invoke continues to reporting. A failure shows an error dialog that
        // includes the SDK error message.
        if (sdkResponse.isSuccessful()) {
            reportCitizenVerificationResult(params, sdkResponse, operation)
            return
        }
        val retryData = DialogBundle(Bundle())
        retryData.put("com.ixvano.android.msg.CITIZEN_VERIFICATION_PARAMS", params)
        val errorData = DialogBundle(Bundle())
        errorData.put("com.ixvano.android.msg.CITIZEN_VERIFICATION_PARAMS", params)
        errorData.put("com.ixvano.android.msg.CITIZEN_VERIFICATION_OPERATION_RESPONSE", sdkResponse)
        errorData.put("com.ixvano.android.msg.CITIZEN_VERIFICATION_OPERATION", operation)

        // Error message.
        val message: String = getString(R.string.my_number_error_method_message_format, sdkResponse.errorMessage)
        val dialogBuilder = WmcDialogBuilder("com.ixvano.android.msg.CITIZEN_VERIFICATION_INVOKE_METHOD_ERROR")
        dialogBuilder.title = R.string.my_number_error_method_title.toString()
        dialogBuilder.setMessage(message)
        // The codes listed get Cancel and Retry, so "ES102" offers a retry, while any other code
        // such as "ES201" gets a single OK. Retry carries only params into
        // invokeCitizenVerificationMethod. Cancel and OK carry the full error data into
        // reportCitizenVerificationResult.
        when (sdkResponse.resultCode) {
            "ES101", "ES102", "ES103", "ES104", "ES301", "ES901" -> {
                // These errors can be retried
                val cancel = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                cancel.label = R.string.my_number_error_method_button_cancel.toString()
                cancel.data = errorData
                dialogBuilder.addButton(cancel)
                val retry = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE")
                retry.label = R.string.my_number_error_method_button_retry.toString()
                retry.data = retryData
                dialogBuilder.addButton(retry)
                dialogBuilder.cancelable = false
                dialogBuilder.show(this)
            }

            else -> {
                val ok = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
                ok.label = R.string.my_number_error_method_button_ok.toString()
                ok.data = errorData
                dialogBuilder.addButton(ok)
                dialogBuilder.cancelable = false
                dialogBuilder.show(this)
            }
        }
    }

    override fun onChatbotInfoRefreshed(success: Boolean, changed: Boolean) {
        // After a successful refresh, a chatbot still at version 0 is looked up again without
        // forcing a load.
        if (!success) {
            return
        }
        if (chatbot!!.getVersion() == 0) {
            chatbot = ChatbotUtils.getChatbot(contactUri, false)
        }
    }

    override fun onPlaybackProgress(messageId: Long, currentPosition: Long) {}

    override fun onChatbotContactChanged(contact: CallGroupMember?) {}

    override fun onChatbotDownloadFailed(serviceId: String, cause: Int, errorCause: Boolean) {
        // Events for other services are discarded. Cause 3 posts its own runnable. Other causes
        // post only when errorCause is true.
        if (serviceId != chatbot!!.serviceId()) {
            AppLog.info(logTag, "onChatbotDownloadFailed", "Not the same serviceId, discard event.")
            return
        }
        if (cause == 3) {
            runOnMain(ChatbotPersistentRunnable(this, 3))
            return
        }
        if (errorCause) {
            runOnMain(ChatbotDownloadFailedRunnable(this, 1))
        }
    }

    override fun onEventReceived(errorCode: Int, area: String) {
        runOnMain(EventRunnable(this, 1))
    }

    override fun handleExternalActions(extras: Bundle?, action: String) {
        // Check if the Intent action is available for the current Chatbot capabilities
        var actionAvailable = true
        if (!externalActionsHandled && isAdded) {
            when (action) {
                "com.ixvano.android.msg.intent.action.ACTION_CHATBOT_START_CHAT" ->
                    actionAvailable = ChatbotUtils.canSendText(ChatbotUtils.getChatbot(contactUri, false))

                "com.ixvano.android.msg.intent.action.START_DIRECT_SHARE",
                "com.ixvano.android.msg.intent.action.START_FT_FILE_PICKER",
                "com.ixvano.android.msg.intent.extra.ACTION_START_IMAGES_RESULT_FT" ->
                    actionAvailable = ChatbotUtils.canShare(ChatbotUtils.getChatbot(contactUri, false))

                "com.ixvano.android.msg.intent.action.START_LOCATION_FILE_PICKER",
                "com.ixvano.android.msg.intent.action.START_GEO_LOCATION_PUSH" -> {
                    val chatbot: Chatbot = ChatbotUtils.getChatbot(contactUri, false)
                    val uri: URI? = ChatbotsConverter.serviceIdToUri(chatbot.serviceId())
                    // A null service URI or an empty list of location-capable URIs makes the
                    // action unavailable.
                    actionAvailable = if (uri == null) false else !ListUtils.isNullOrEmpty(
                        CapabilityUtils.getLocationCapableUris(ListUtils.singletonList(uri), false)
                    )
                }

                else -> AppLog.info(logTag, "isIntentActionAvailable", "Action=$action is available!")
            }
            if (actionAvailable) {
                Handler().post(HandlerRunnable(this, action, extras, 0))
            }
        }
    }

    override fun onReceive(dialogData: DialogBundle) {}

    override fun processArguments(arguments: Bundle, savedInstanceState: Bundle?) {
        // A contact URI that is not SIP is turned into a service id and back into a SIP URI. When
        // that conversion gives null, the original URI is kept.
        super.processArguments(arguments, savedInstanceState)
        AppLog.info(logTag, "processArguments", "mContactUri=$contactUri")
        val uri: URI? = contactUri
        if (uri != null) {
            val schema: URI.Schema = URI.Schema.fromString(uri.scheme)
            if (URI.Schema.SCHEMA_SIP != schema) {
                AppLog.info(logTag, "processArguments", "Chatbot URI is xMS tech. We need to convert it.")
                val serviceId: String = ChatbotsConverter.uriToServiceId(contactUri)
                val chatbotUri: URI? = ChatbotsConverter.serviceIdToUri(serviceId)
                AppLog.info(
                    logTag, "processArguments",
                    "Chatbot URI is xMS tech. We need to convert it.serviceId=$serviceId chatbotUri=$chatbotUri"
                )
                if (chatbotUri != null) {
                    AppLog.info(logTag, "processArguments", "New SIP chatbot URI: $chatbotUri")
                    contactUri = chatbotUri
                }
            }
        }
    }

    /**
     * Lets the companion function reach the base implementation, which it cannot call through
     * super itself.
     */
    private fun superHandleExternalActions(extras: Bundle?, action: String) {
        super.handleExternalActions(extras, action)
    }

    companion object {
        /**
         * Geo location push always goes to the location controller. The location file picker does
         * so only with latitude, longitude and name extras and a contact URI. Anything else goes
         * to the base handler, so a picker without LOCATION_NAME is handled there. Only the
         * location path marks external actions as handled.
         */
        @JvmStatic
        fun doHandleExternalActions(fragment: ChatbotChatFragment, action: String, extras: Bundle) {
            if ("com.ixvano.android.msg.intent.action.START_GEO_LOCATION_PUSH" != action
                && ("com.ixvano.android.msg.intent.action.START_LOCATION_FILE_PICKER" != action
                        || !(extras.containsKey("com.ixvano.android.msg.intent.extra.LOCATION_LATITUDE")
                        && extras.containsKey("com.ixvano.android.msg.intent.extra.LOCATION_LONGITUDE")
                        && extras.containsKey("com.ixvano.android.msg.intent.extra.LOCATION_NAME"))
                        || fragment.contactUri == null)
            ) {
                fragment.superHandleExternalActions(extras, action)
            } else {
                AppLog.info(fragment.logTag, "doHandleExternalActions.post", "Intent handled by location controller.")
                val techSupported: Boolean =
                    FileTransferTechUtils.isSupported((fragment.session as ChatSession).tech)
                fragment.actionDispatcher.locationController.handleAction(
                    action, extras, fragment, fragment.contactUri, techSupported
                )
                fragment.externalActionsHandled = true
            }
        }
    }
}
