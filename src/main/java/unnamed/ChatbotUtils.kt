package unnamed

import com.dortatra.wcl.ConversationId

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.ixvano.android.msg.R
import com.ixvano.android.msg.blacklist.BlackListManager
import com.ixvano.android.msg.store.ui.chatbots.ChatbotsStoreActivity
import com.ixvano.android.msg.store.ui.chatbots.categories.ChatbotCategoryPage
import com.dortatra.wcl.URI

/**
 * Helpers about chatbots: their service ids (the sip addresses they are reached at), the names
 * to show for them, and whether the user blocked them.
 */
object ChatbotUtils {

    private const val SIP_SCHEME = "sip:"
    private const val DIALOG_CHATBOT_BLOCKED = "com.ixvano.android.msg.CHATBOT_BLOCKED"
    private const val POSITIVE = "com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE"
    private const val SHARE_IDENTITY_KEY = "chatbot_share_my_identity"

    /**
     * The service id with a sip scheme in front, as uris are built from it: a service id comes as
     * `username@host`, and one that already names a scheme (`sip:`, `sips:`...) is kept as it is.
     */
    @JvmStatic
    fun addSchemaToServiceId(serviceId: String): String {
        val colon = serviceId.indexOf(':')
        val at = serviceId.indexOf('@')
        val hasScheme = colon > 0 && (at < 0 || colon < at)
        return if (hasScheme) serviceId else SIP_SCHEME + serviceId
    }

    /** Whether the full information of [chatbot] (the header of its details screen) was fetched. */
    @JvmStatic
    fun isHeaderLoaded(chatbot: Chatbot): Boolean = chatbot.getVersion() > 0

    /** Fetches the information of the chatbot that [fragment] shows; the fragment shows it when it arrives. */
    @JvmStatic
    fun loadHeader(fragment: ChatbotHeaderFragment) {
        manager().repository.refreshChatbot(fragment.chatbotInfo.serviceId(), true, true,
            ChatbotHeaderFragment.RefreshCallback(fragment))
    }

    /** Whether the user blocked the chatbot (or any peer) at [uri]. */
    @JvmStatic
    fun isBlocked(uri: URI?): Boolean = uri != null && BlackListManager.getInstance().isBlocked(uri)

    /** The name to show for [chatbot]: its display name, or its service id's name when it has none. */
    @JvmStatic
    fun getName(chatbot: Chatbot?): String {
        if (chatbot == null) {
            return ""
        }
        val displayName = chatbot.getDisplayName()
        return if (displayName.isNullOrEmpty()) getNameForId(chatbot.getServiceId()) else displayName
    }

    /**
     * The name to show for a chatbot known only by its service id: the user part of the id, without
     * the scheme and the host (`sip:bot@host` gives `bot`).
     */
    @JvmStatic
    fun getNameForId(serviceId: String?): String {
        if (serviceId.isNullOrEmpty()) {
            return ""
        }
        var name: String = serviceId
        val at = name.indexOf('@')
        if (at >= 0) {
            name = name.substring(0, at)
        }
        val colon = name.indexOf(':')
        if (colon >= 0) {
            name = name.substring(colon + 1)
        }
        return if (name.isEmpty()) serviceId else name
    }

    private fun manager(): ChatbotsManagerImpl =
        com.ixvano.android.msg.chatbots.ChatbotsManager.getInstance() as ChatbotsManagerImpl

    /**
     * The chatbot at [uri]: the known one, or (for an unknown chatbot) one made from the uri's
     * service id, which [register] adds to the known chatbots.
     */
    @JvmStatic
    fun getChatbot(uri: URI?, register: Boolean): Chatbot {
        val manager = manager()
        manager.findChatbot(uri)?.let { return it }
        val serviceId = if (uri == null) "" else ChatbotsConverter.uriToServiceId(uri)
        return getChatbot(serviceId, register)
    }

    /** The known chatbot of the conversation [conversationId], or null (a person's conversation). */
    @JvmStatic
    fun getChatbot(conversationId: ConversationId): Chatbot? = manager().findChatbot(UriUtils.parse(conversationId.id))

    /** The chatbot [serviceId]: the known one, or one made from the id (added when [register]). */
    @JvmStatic
    fun getChatbot(serviceId: String?, register: Boolean): Chatbot {
        val manager = manager()
        manager.store.getChatbot(serviceId)?.let { return it }
        val chatbot = Chatbot(serviceId, getNameForId(serviceId), null, null, null, null, null, null, null, true, false, 0)
        if (register && !serviceId.isNullOrEmpty()) {
            manager.store.put(chatbot)
        }
        return chatbot
    }

    /**
     * Whether the file that [message] brings is downloaded at once: as the user's auto-accept
     * setting for the network in use (Wi-Fi or mobile data) says.
     */
    @JvmStatic
    fun isAutoAccept(message: com.dortatra.wcl.ChatbotMessage): Boolean {
        val wifi = FileTransferUtils.isWifiConnected()
        val accept = if (wifi) SettingsConditions.isOn("setting_ft_auto_accept_wifi", true)
        else SettingsConditions.isOn("setting_ft_auto_accept_network", true)
        AppLog.debug("ChatbotUtils", "isAutoAccept", "peer=${message.peer} wifi=$wifi accept=$accept")
        return accept
    }

    /** The known chatbot that sent [message], or null. */
    @JvmStatic
    fun getChatbotInfo(message: com.dortatra.wcl.ChatbotMessage): Chatbot? = getChatbotInfo(message.peer, false)

    /** The known chatbot at [uri], or null. */
    @JvmStatic
    fun getChatbotInfo(uri: URI, register: Boolean): Chatbot? =
        manager().findChatbot(uri) ?: if (register) getChatbot(uri, true) else null

    /** Refreshes the whole chat screen [fragment] (toolbar, input form, messages) while it is shown. */
    @JvmStatic
    fun refreshChatFragment(fragment: BaseChatFragment) {
        if (fragment.isAdded) {
            fragment.refreshAll()
        }
    }

    /** Whether [uri] is the uri of a chatbot: a known one, or one reached at a fallback number. */
    /** Whether the chatbot at [uri] is barred: the user blocked it. */
    @JvmStatic
    fun isBarredChatbot(uri: URI?): Boolean = isBlocked(uri)

    /** The service id of the chatbot at [uri] (added to the known chatbots when [register]). */
    @JvmStatic
    fun getChatbotNaturalNumber(uri: URI?, register: Boolean): String = getChatbot(uri, register).serviceId()

    @JvmStatic
    fun isChatbot(uri: URI?): Boolean = uri != null && (manager().findChatbot(uri) != null || isFallbackUri(uri))

    @JvmStatic
    fun isChatbotUri(uri: URI?): Boolean = isChatbot(uri)

    @JvmStatic
    fun hasChatBotUri(uri: URI?): Boolean = isChatbot(uri)

    @JvmStatic
    fun isBot(uri: URI?): Boolean = isChatbot(uri)

    @JvmStatic
    fun isChatbotPeer(uri: URI?): Boolean = isChatbot(uri)

    /** Whether [uri] is the fallback (number) uri of a known chatbot rather than its sip uri. */
    @JvmStatic
    fun isFallbackUri(uri: URI?): Boolean {
        if (uri == null || !uri.getHost().isNullOrEmpty()) {
            return false
        }
        return ChatbotsConverter.getFallbackServiceId(uri.toString(1)).isNotEmpty()
    }

    /** The chatbot name to show for the id [text]. */
    @JvmStatic
    fun describeText(text: String): String = getNameForId(text)

    /** The chatbot name to show for [profile]. */
    @JvmStatic
    fun describeProfile(profile: ContactProfile): String = getNameForId(profile.serviceId)

    /** The key of the chat [chatId]: its id without the scheme. */
    @JvmStatic
    fun formatChatId(chatId: String?): String = formatId(chatId)

    /** The service id to show: without its scheme (`sip:bot@host` gives `bot@host`). */
    @JvmStatic
    fun formatId(serviceId: String?): String {
        if (serviceId.isNullOrEmpty()) {
            return ""
        }
        val colon = serviceId.indexOf(':')
        val at = serviceId.indexOf('@')
        return if (colon > 0 && (at < 0 || colon < at)) serviceId.substring(colon + 1) else serviceId
    }

    /** The service id of the chatbot of [uri] ([register]: known to the chatbots manager from now on). */
    @JvmStatic
    fun getServiceId(uri: URI?, register: Boolean): String = getChatbot(uri, register).serviceId()

    /** Whether [uri] is a chatbot of the system: one that needs no subscription, and is not blocked. */
    @JvmStatic
    fun isSystemUri(uri: URI?): Boolean = isChatbot(uri) && isAlwaysSubscribed(getChatbot(uri, false))

    /** Whether [chatbot] needs no subscription (it cannot be subscribed to). */
    @JvmStatic
    fun isAlwaysSubscribed(chatbot: Chatbot?): Boolean = chatbot != null && !chatbot.isSubscribable()

    /** Whether [chatbot] is active: known and not revoked. */
    @JvmStatic
    fun isActiveChatbot(chatbot: Chatbot?): Boolean = chatbot != null && !isRevoked(chatbot.serviceId())

    /** Whether the chatbot [serviceId] was revoked (it can no longer be talked to). */
    @JvmStatic
    fun isRevoked(serviceId: String?): Boolean = serviceId != null && manager().revokedIds.contains(serviceId)

    /** Whether the user talks to the chatbot [serviceId] anonymously. */
    @JvmStatic
    fun isAnonymous(serviceId: String?): Boolean = serviceId != null && manager().anonymousIds.contains(serviceId)

    /** Whether text can be sent to [chatbot]: it is active and not blocked. */
    @JvmStatic
    fun canSendText(chatbot: Chatbot?): Boolean =
        isActiveChatbot(chatbot) && !isBlocked(ChatbotsConverter.serviceIdToUri(chatbot!!.getServiceId()))

    /** Whether files can be shared with [chatbot]: text can be sent and file transfer is on. */
    @JvmStatic
    fun canShare(chatbot: Chatbot?): Boolean = canSendText(chatbot) && FeatureFlags.isFileTransferEnabled()

    /** Whether [chatbot] has no persistent menu. */
    @JvmStatic
    fun isMenuDisabled(chatbot: Chatbot?): Boolean =
        chatbot == null || manager().menuStore.getMenuItems(chatbot.serviceId()).isEmpty()

    /** Whether [message] lets the user interact with its suggestions. */
    @JvmStatic
    fun isFlagged(message: com.dortatra.wcl.ChatbotMessage?): Boolean = message != null && message.allowInteractSuggestions

    /** What is known of the chatbot message [message] (its sender and content), as written in logs; null for none. */
    @JvmStatic
    fun getDisplayInfo(message: com.dortatra.wcl.ChatbotMessage?): String? =
        if (message == null) null else LogFormatter.format(message)

    /** The subtitle of [chatbot]'s screen: why it cannot be used, or its service id. */
    @JvmStatic
    fun getSubtitle(context: Context, chatbot: Chatbot?): String? {
        if (chatbot == null) {
            return null
        }
        return when {
            isRevoked(chatbot.serviceId()) -> context.getString(R.string.chatbot_subtitle_revoked)
            isBlocked(ChatbotsConverter.serviceIdToUri(chatbot.getServiceId())) -> context.getString(R.string.chatbot_subtitle_blocked)
            else -> formatId(chatbot.serviceId())
        }
    }

    /**
     * Answers a chatbot with the suggested reply [button] of one of its messages (entry
     * [conversationId] of the conversation with [uri]), as if the user had tapped it: the reply's
     * text and postback data go, as a suggestion response, to [replyTo] or else to [uri].
     */
    @JvmStatic
    fun sendSuggestionReply(button: ChatbotButton, uri: URI, replyTo: URI?, conversationId: com.dortatra.wcl.HistoryID,
                            callback: SendResultCallback?) {
        val reply = org.json.JSONObject().put("displayText", button.text())
        button.postbackData()?.let { reply.put("postback", org.json.JSONObject().put("data", it)) }
        val response = org.json.JSONObject().put("response", org.json.JSONObject().put("reply", reply))
        AppLog.debug("ChatbotUtils", "sendSuggestionReply", "uri=$uri, replyTo=$replyTo, entry=$conversationId")
        sendMessageToChatbot(null, replyTo ?: uri, response.toString(),
            com.dortatra.wcl.MediaType(SUGGESTION_RESPONSE_TYPE), false)
        callback?.onSent(0, button.text())
    }

    /** Content type of the answer to a chatbot's suggestion. */
    private const val SUGGESTION_RESPONSE_TYPE = "application/vnd.gsma.botsuggestion.response.v1.0+json"

    /**
     * Sends [text] (of type [mediaType]) to the chatbot at [uri]; [initiation] marks the first
     * message of the conversation.
     */
    @JvmStatic
    fun sendMessageToChatbot(sendCallback: SendCallback?, uri: URI?, text: String?, mediaType: com.dortatra.wcl.MediaType,
                             initiation: Boolean) {
        if (uri == null || text.isNullOrEmpty()) {
            return
        }
        val message = com.dortatra.wcl.COMLibApp.comLibInstance().apis().conversation()
            .createOutgoingChatbotMessage(uri, text, mediaType)
        com.ixvano.android.msg.chatbots.ChatbotsManager.sendChatbotMessage(sendCallback, message, initiation)
    }

    /** The user agreed to share the identity with chatbots: the setting is turned on. */
    @JvmStatic
    fun shareIdentity(fragment: ChatbotChatFragment) {
        PreferenceStore.get(false).putBoolean(SHARE_IDENTITY_KEY, true)
        AppLog.info("ChatbotUtils", "shareIdentity", "Identity shared with ${fragment.chatbotName}")
    }

    /** Whether the user agreed to share the identity with chatbots. */
    @JvmStatic
    fun isIdentityShared(): Boolean = SettingsConditions.isOn("setting_chatbot_share_my_identity", true)

    /**
     * Takes the chatbot suggestion [action] of [screen]: an address (web, phone, map, mail) is
     * opened by the app that handles it, any other text is sent to the chatbot as the reply.
     */
    @JvmStatic
    fun handleAction(screen: ChatbotScreen, action: String) {
        val uri = android.net.Uri.parse(action)
        val scheme = uri.scheme?.lowercase()
        val context = screen.getScreenContext()
        if (context != null && scheme in setOf("http", "https", "tel", "geo", "mailto", "sms", "smsto")) {
            val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, uri)
            if (context !is android.app.Activity) {
                intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            try {
                context.startActivity(intent)
                return
            } catch (e: android.content.ActivityNotFoundException) {
                AppLog.warn("ChatbotUtils", "handleAction", "No application to open $action")
            }
        }
        screen.sendChatbotReply(action)
    }

    /**
     * Sends the reply of the suggestion [action] the user picked in the chat [uri] to the chatbot
     * ([botUri], or [uri] without one), as a suggestion response: the reply is the response's JSON
     * [extra]; a suggestion without one sends nothing.
     */
    @JvmStatic
    fun performAction(action: ChatAction, uri: URI, botUri: URI?, extra: Any?) {
        val reply = extra as? String
        AppLog.info("ChatbotUtils", "performAction", "action=${action.type} uri=$uri botUri=$botUri hasReply=${!reply.isNullOrEmpty()}")
        if (reply.isNullOrEmpty()) {
            return
        }
        sendMessageToChatbot(null, botUri ?: uri, reply, com.dortatra.wcl.MediaType(SUGGESTION_RESPONSE_TYPE), false)
    }

    /** The chatbot menu action of [fragment]'s toolbar: opens the details of its chatbot. */
    @JvmStatic
    fun handleChatbotMenuAction(context: Context, fragment: ChatbotChatFragment, chatbotName: String?) {
        val serviceId = fragment.chatbot?.serviceId()
        AppLog.info("ChatbotUtils", "handleChatbotMenuAction", "chatbot=$chatbotName serviceId=$serviceId")
        if (serviceId.isNullOrEmpty()) {
            return
        }
        val intent = android.content.Intent(context, com.ixvano.android.msg.chatbots.details.ChatbotDetailsActivity::class.java)
        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_CHATBOT_SERVICE_ID", serviceId)
        fragment.startActivity(intent)
    }

    /**
     * The registration of the app changed: the chatbot [serviceId] is refreshed, and its
     * subscription is asked again unless [registered].
     */
    @JvmStatic
    fun updateChatbotRegistration(serviceId: String?, registered: Boolean) {
        if (serviceId.isNullOrEmpty()) {
            return
        }
        manager().repository.refreshChatbot(serviceId, !registered, true, null)
    }

    /** Tells the user of [fragment] that its chatbot is blocked. */
    @JvmStatic
    fun showBlockedDialog(fragment: ChatbotChatFragment) {
        showBlockedDialog(fragment.requireContext(), fragment.chatbotName)
    }

    /**
     * Tells the user that the chatbot [chatbotName] is blocked (so nothing can be sent to it), in a
     * dialog on [context]'s screen; the dialog waits for the next screen if [context] is none.
     */
    @JvmStatic
    fun showBlockedDialog(context: Context, chatbotName: String?) {
        val name = if (chatbotName.isNullOrEmpty()) "" else chatbotName
        val config = DialogConfig(
            DIALOG_CHATBOT_BLOCKED, true, true, true,
            context.getString(R.string.chatbot_blocked_dialog_title),
            context.getString(R.string.chatbot_blocked_dialog_message, name),
            false, ArrayList<DialogButton>(), ArrayList<WmcDialogOption>(),
            DialogBundle(Bundle()), DialogBundle(Bundle()), null, null
        )
        val button = DialogButtonBuilder(POSITIVE)
        button.label = context.getString(R.string.chatbot_blocked_dialog_ok)
        config.addButton(button)
        WmcDialogHelper.show(context as? LifecycleOwner, config)
    }

    /** The dialog telling that a chatbot's information could not be had ([showErrorDialog]). */
    const val DIALOG_CHATBOT_ERROR = "com.ixvano.android.msg.CHATBOT_ERROR"

    /**
     * Tells the user that the information of the chatbot [serviceId] could not be had, in a
     * dialog shown on [host]'s screen (its result goes to [host]).
     */
    @JvmStatic
    fun showErrorDialog(context: Context, host: LifecycleOwner?, serviceId: String) {
        val config = DialogConfig(
            DIALOG_CHATBOT_ERROR, true, true, true,
            context.getString(R.string.chatbot_download_failed_title),
            context.getString(R.string.chatbot_download_failed_message, getNameForId(serviceId)),
            false, ArrayList<DialogButton>(), ArrayList<WmcDialogOption>(),
            DialogBundle(Bundle()), DialogBundle(Bundle()), null, null
        )
        val button = DialogButtonBuilder(POSITIVE)
        button.label = context.getString(R.string.chatbot_blocked_dialog_ok)
        config.addButton(button)
        WmcDialogHelper.show(host, config)
    }

    /**
     * Opens the chatbot store on the chatbots of category [categoryId], listed by [page] (whose
     * name for it titles the list; the id when the page has no name for it).
     */
    @JvmStatic
    fun openCategory(page: ChatbotCategoryPage, categoryId: String?) {
        val context = page.context ?: return
        if (categoryId.isNullOrEmpty()) {
            AppLog.warn("ChatbotUtils", "openCategory", "Invalid category id")
            return
        }
        val intent = android.content.Intent(context, ChatbotsStoreActivity::class.java)
        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_STORE_CATEGORY_ID", categoryId)
        intent.putExtra("com.ixvano.android.msg.intent.extra.EXTRA_STORE_CATEGORY_NAME",
            page.categoryNames[categoryId] ?: categoryId)
        page.startActivity(intent)
    }

    /**
     * The text shown of a chatbot message [text]: for a rich card, the title of its (first) card,
     * else its description; else a reply's display text, else the message's JSON "text"; any other
     * text as it is (as its chat shows it).
     */
    @JvmStatic
    fun parseMessage(text: String): String {
        val card = RichCardContent.parse(text)?.getCards()?.firstOrNull() ?: return ChatbotJsonMessage.parseResponse(text)?.getDisplayText()
            ?: runCatching { org.json.JSONObject(text).getString("text") }.getOrDefault(text)
        val title = card.getTitle()
        return if (!title.isNullOrEmpty()) title else card.getDescription() ?: text
    }

    /**
     * Whether the chatbot at [botUri] cannot be interacted with through [suggestion]: it is
     * revoked, or the suggestion has no url to open.
     */
    @JvmStatic
    fun isNotInteractable(botUri: URI, suggestion: UrlSuggestion): Boolean =
        suggestion.url().isEmpty() || isRevoked(getChatbot(botUri, false).serviceId())

    /** Whether the device has an app that opens the url of [suggestion] (asked from [holder]'s view). */
    @JvmStatic
    fun hasCapabilities(suggestion: UrlSuggestion, holder: androidx.recyclerview.widget.RecyclerView.ViewHolder): Boolean {
        val url = suggestion.url()
        if (url.isEmpty()) {
            return false
        }
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
        return intent.resolveActivity(holder.itemView.context.packageManager) != null
    }

    /** The url that [suggestion] falls back to when its own cannot be opened, or null. */
    @JvmStatic
    fun fallbackAction(suggestion: UrlSuggestion): String? = suggestion.fallbackUrl

    /**
     * Tells the chatbot [peer] that the user took the action [suggestion] of the message [historyId]
     * in the conversation with [conversationPeer]: its text and postback data go back as a
     * suggestion response.
     */
    @JvmStatic
    fun sendActionResponse(suggestion: UrlSuggestion, peer: URI?, conversationPeer: URI?, historyId: com.dortatra.wcl.HistoryID) {
        val action = org.json.JSONObject().put("displayText", suggestion.displayText)
        suggestion.postbackData?.let { action.put("postback", org.json.JSONObject().put("data", it)) }
        val response = org.json.JSONObject().put("response", org.json.JSONObject().put("action", action))
        AppLog.debug("ChatbotUtils", "sendActionResponse", "peer=$peer, conversation=$conversationPeer, entry=$historyId")
        sendMessageToChatbot(null, peer ?: conversationPeer, response.toString(),
            com.dortatra.wcl.MediaType(SUGGESTION_RESPONSE_TYPE), false)
    }
}
