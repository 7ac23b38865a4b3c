package unnamed

import android.util.LruCache
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatDefinitions
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.ConversationAPI
import com.dortatra.wcl.EventSubscription
import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.dortatra.wcl.ChatMessage
import org.json.JSONException
import org.json.JSONObject
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The chatbots manager: the chatbots known to the app ([store]), their subscription state, their
 * persistent menus ([menuStore]), the listeners of the chatbot screens, and sending replies to
 * chatbots. Handed out by [ChatbotsManager.getInstance] (as a [ChatbotsManagerWrapper]).
 */
open class ChatbotsManagerImpl : ChatbotsApi {

    /** The chatbots known to the app, by service id. */
    @JvmField
    val store = Store()

    /** Refreshes the information of chatbots. */
    @JvmField
    val repository = Repository()

    /** The persistent menus of the chatbots. */
    @JvmField
    val menuStore = MenuStore()

    /** The connection to the chatbot service of COMLib; shut down when the module is reset. */
    @JvmField
    val api = Connection()

    /** The COMLib events the manager listens to; unregistered when the module is reset. */
    @JvmField
    val listener = EventsListener()

    /** The chatbot screens told about chatbot messages and typing. */
    @JvmField
    val listeners: MutableSet<ChatbotMessageListener> = CopyOnWriteArraySet()

    /** The uri each open chatbot screen (the key) shows. */
    @JvmField
    val subscriberMap: MutableMap<Any, URI?> = Collections.synchronizedMap(HashMap())

    /** The fallback (non chatbot) uris of the open chatbot screens. */
    @JvmField
    val fallbackUris: MutableSet<URI?> = Collections.synchronizedSet(HashSet())

    /** The blocked uris of the open chatbot screens. */
    @JvmField
    val blockedUris: MutableSet<URI?> = Collections.synchronizedSet(HashSet())

    /** Chatbots looked up by uri, by service id. */
    @JvmField
    val contactCache = LruCache<String, Chatbot>(100)

    /** Chatbot messages recently seen, by id. */
    @JvmField
    val messageCache = LruCache<Int, ChatbotMessage>(100)

    /** Service ids whose information is being fetched. */
    @JvmField
    val pendingIds: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /** Checks SMS senders for chatbots. */
    @JvmField
    var smsChecker: ChatbotSmsCheckerHelper? = ChatbotSmsCheckerHelper()

    /** Service ids of the chatbots that were revoked. */
    @JvmField
    val revokedIds: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /** Service ids of the chatbots the user talks to anonymously. */
    @JvmField
    val anonymousIds: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /** Uris whose SMS messages are linked to their chatbot conversation. */
    @JvmField
    val linkedUris: MutableSet<URI> = Collections.synchronizedSet(HashSet())

    /** Subscription state by service id: 0 subscribed, 1 not subscribed, 2 waiting for consent. */
    private val subscribeStates: MutableMap<String, Int> = Collections.synchronizedMap(HashMap())
    private val botTypes: MutableMap<String, Int> = Collections.synchronizedMap(HashMap())
    private val subscriptionListeners: MutableMap<ChatbotSubscriptionListener, String> =
        Collections.synchronizedMap(HashMap())
    private val stateListeners: MutableMap<ChatbotStateListener, String> = Collections.synchronizedMap(HashMap())

    @Volatile
    private var resetting = false

    /** The chatbots as last fetched, by service id; dropped when the app's version changes. */
    val localCache = SizedCache<String, Chatbot>(100)

    /** The icons of the chatbots, by service id. */
    val iconCache = LruCache<String, Any>(50)

    /** The chatbots whose information was refreshed, by service uri. */
    val infoCache = LruCache<String, Chatbot>(100)

    /** The service uris of the chatbots whose information was asked for. */
    val requestedUris: MutableSet<String> = Collections.synchronizedSet(HashSet())

    /** Whether the known chatbots were refreshed once since the app started. */
    @Volatile
    var initialized = false

    init {
        store.load()
        listener.register()
    }

    /** Loads the store of the chatbots, unless it is loaded. */
    fun ensureInitialized() {
        if (!store.isLoaded()) {
            store.load()
        }
    }

    /**
     * Whether the app's [version] differs from the one the chatbot caches were filled with; the
     * new version is kept.
     */
    fun isVersionChanged(version: Int): Boolean {
        val preferences = PreferenceStore.getInstance(false)
        val previous = preferences.getInt(KEY_CACHE_VERSION, -1)
        if (previous == version) {
            return false
        }
        preferences.putInt(KEY_CACHE_VERSION, version)
        return true
    }

    /**
     * Refreshes the chatbot at the service uri [serviceUri] ([Repository.refreshChatbot]); the
     * chatbot found goes to [infoCache]. [state] 1 when the refresh is the first one since the
     * app started.
     */
    fun refreshChatbot(serviceUri: String, state: Int, force: Boolean, notify: Boolean) {
        requestedUris.add(serviceUri)
        val serviceId = UriUtils.fromString(serviceUri, false, false)?.let { ChatbotsConverter.uriToServiceId(it) } ?: serviceUri
        repository.refreshChatbot(serviceId, force, notify, object : ChatbotInfoCallback {
            override fun onChatbotLoaded(chatbot: Chatbot) {
                infoCache.put(serviceUri, chatbot)
                localCache.put(chatbot.serviceId(), chatbot)
            }

            override fun onError(chatbotId: String, errorCode: Int) {
                AppLog.warn("ChatbotsManager", "refreshChatbot", "uri=$serviceUri state=$state error=$errorCode")
            }
        })
    }

    /** Marks the manager as being reset (while true, no event is delivered). */
    fun setResetting(resetting: Boolean) {
        this.resetting = resetting
    }

    fun isResetting(): Boolean = resetting

    /** The chatbot at [uri], from the store, or null when it is not known. */
    fun findChatbot(uri: URI?): Chatbot? {
        if (uri == null) {
            return null
        }
        val serviceId = ChatbotsConverter.uriToServiceId(uri)
        if (serviceId.isEmpty()) {
            return null
        }
        return contactCache.get(serviceId) ?: store.getChatbot(serviceId)?.also { contactCache.put(serviceId, it) }
    }

    /** The type of the chatbot at [uri]: 1 for a manual (human operated) chatbot, 0 otherwise. */
    fun getBotType(uri: URI?): Int {
        val serviceId = uri?.let { ChatbotsConverter.uriToServiceId(it) } ?: return 0
        return botTypes[serviceId] ?: 0
    }

    /** Sets the type of the chatbot [serviceId] (1 for a manual chatbot). */
    fun setBotType(serviceId: String, type: Int) {
        botTypes[serviceId] = type
    }

    /** 1 when the conversation with the chatbot at [uri] is subscribed, 0 otherwise. */
    fun getConversationState(uri: URI?): Int {
        val chatbot = findChatbot(uri) ?: return 0
        return if (getSubscribeState(chatbot) == 0) 1 else 0
    }

    /**
     * The subscription state of [chatbot]: 0 subscribed (messages may be sent), 1 not subscribed
     * yet, 2 not subscribed and its consent is to be asked, -1 for no chatbot.
     */
    fun getSubscribeState(chatbot: Chatbot?): Int {
        val serviceId = chatbot?.serviceId() ?: return -1
        subscribeStates[serviceId]?.let { return it }
        if (ChatbotUtils.isAlwaysSubscribed(chatbot)) {
            return 0
        }
        return if (chatbot.getConsentText().isNullOrEmpty()) 1 else 2
    }

    /** Sets the subscription state of [serviceId] and tells its subscription listeners. */
    fun setSubscribeState(serviceId: String, state: Int) {
        val old = subscribeStates.put(serviceId, state)
        if (old == state) {
            return
        }
        val uri = ChatbotsConverter.serviceIdToUri(serviceId) ?: return
        val targets = synchronized(subscriptionListeners) {
            subscriptionListeners.filter { it.value == serviceId }.keys.toList()
        }
        for (target in targets) {
            target.onSubscriptionChanged(uri, state == 0)
        }
    }

    /**
     * Sends [reply] to the chatbot [serviceId] as if its suggestion had been tapped. [initiation]
     * marks the first message of a conversation (the "start chat" postback), which subscribes it.
     */
    fun sendChatbotMessage(reply: ChatbotReply?, serviceId: String?, initiation: Boolean) {
        if (reply == null || serviceId.isNullOrEmpty()) {
            AppLog.warn("ChatbotsManager", "sendChatbotMessage", "Invalid reply or service id. serviceId=$serviceId")
            return
        }
        val uri = ChatbotsConverter.serviceIdToUri(serviceId)
        if (uri == null) {
            AppLog.error("ChatbotsManager", "sendChatbotMessage", "Invalid service id=$serviceId")
            return
        }
        val message = COMLibApp.comLibInstance().apis().conversation()
            .createOutgoingChatbotMessage(uri, ChatbotJsonMessage.buildResponse(reply), MediaType(RESPONSE_TYPE))
        ChatbotsManager.sendChatbotMessage(null, message, initiation)
        if (initiation) {
            setSubscribeState(serviceId, 0)
        }
    }

    /** Links the SMS messages of [uri] with its chatbot conversation. */
    fun linkMessages(uri: URI?) {
        if (uri != null) {
            linkedUris.add(uri)
        }
    }

    /** Unlinks the SMS messages of [uri]; [notify] tells the subscription listeners. */
    fun unlinkMessages(reason: Int, uri: URI?, notify: Boolean) {
        AppLog.info("ChatbotsManager", "unlinkMessages", "reason=$reason uri=$uri")
        if (uri == null || !linkedUris.remove(uri) || !notify) {
            return
        }
        val serviceId = ChatbotsConverter.uriToServiceId(uri)
        val targets = synchronized(subscriptionListeners) {
            subscriptionListeners.filter { it.value == serviceId }.keys.toList()
        }
        for (target in targets) {
            target.onSubscriptionChanged(uri, false)
        }
    }

    /** Tells [listener] when the subscription of [serviceId] changes. */
    fun subscribe(serviceId: String?, listener: ChatbotSubscriptionListener) {
        if (serviceId != null) {
            subscriptionListeners[listener] = serviceId
        }
    }

    /** Removes [listener] from the subscription, state, menu and message listeners. */
    open fun removeListener(listener: Any) {
        subscriptionListeners.remove(listener)
        stateListeners.remove(listener)
        listeners.remove(listener)
        menuStore.menuListeners.remove(listener)
    }

    /** Tells [listener] when the status (critical, blacklisted) of [serviceId] changes. */
    fun addStateListener(serviceId: String?, listener: ChatbotStateListener) {
        if (serviceId != null) {
            stateListeners[listener] = serviceId
        }
    }

    fun removeStateListener(listener: ChatbotStateListener) {
        stateListeners.remove(listener)
    }

    /** The status of the chatbot [serviceId]: [CHATBOT_STATUS_OK], or [CHATBOT_STATUS_REVOKED] when revoked. */
    fun getChatbotStatus(serviceId: String?): Int =
        if (serviceId != null && revokedIds.contains(serviceId)) CHATBOT_STATUS_REVOKED else CHATBOT_STATUS_OK

    /** Tells the state listeners of [serviceId] that its status changed. */
    fun notifyStatusChanged(serviceId: String, critical: Boolean, blacklisted: Boolean) {
        val targets = synchronized(stateListeners) {
            stateListeners.filter { it.value == serviceId }.keys.toList()
        }
        for (target in targets) {
            target.onChatbotStatusChanged(critical, blacklisted)
        }
    }

    /**
     * Hands an incoming chatbot message to the chatbot screens; a chatbot not known in full is asked
     * for in the directory, and the persistent menu the message brings ("persistentMenu", a list of
     * suggestions) becomes the chatbot's.
     */
    fun dispatchMessage(message: ChatbotMessage) {
        if (resetting) {
            return
        }
        messageCache.put(message.id, message)
        val serviceId = ChatbotsConverter.uriToServiceId(message.peer)
        if ((findChatbot(message.peer)?.getVersion() ?: 0) == 0) {
            repository.refreshChatbot(serviceId, false, true, null)
        }
        val content = (HistoryEntryUtils.getContent(HistoryEntryUtils.findEntry(message.content)) as? ChatMessage)?.content
        val menu = try { JSONObject(content ?: "").optJSONArray("persistentMenu") } catch (e: JSONException) { null }
        if (menu != null) {
            menuStore.setMenuItems(serviceId, (0 until menu.length()).mapNotNull { SuggestedReply.fromJson(menu.optJSONObject(it)) }
                .map { PersistentMenuItem(PersistentMenuItem.TYPE_SUGGESTED_REPLY, it.displayText, it, null) })
        }
        for (target in listeners) {
            target.onChatbotMessage(message)
        }
    }

    /** The chatbots known to the app, by service id, and the listeners of their changes. */
    class Store : ChatbotRepository {
        private val chatbots = LinkedHashMap<String, Chatbot>()
        private val chatbotsListeners = CopyOnWriteArrayList<ChatbotsListener>()
        private val loadedListeners = CopyOnWriteArrayList<ChatbotsListener>()
        private val changeListeners = CopyOnWriteArrayList<ChatbotListener>()
        private val loadListeners = CopyOnWriteArrayList<ChatbotListener>()

        @Volatile
        private var loaded = false

        /** Whether the chatbots were loaded. */
        fun isCacheLoaded(): Boolean = loaded

        fun isLoaded(): Boolean = loaded

        /** Loads the chatbots of the directory (the engine's), marks the store loaded and tells the load listeners. */
        fun load() {
            for (info in COMLibApp.comLibInstance().apis().chatbot().getChatbots()) {
                Chatbot.fromJson(info)?.let { put(it) }
            }
            loaded = true
            for (target in loadedListeners) {
                target.onChatbotsLoaded()
            }
            for (target in loadListeners) {
                target.onChatbotsLoaded()
            }
        }

        fun getChatbots(): List<Chatbot> = synchronized(chatbots) { ArrayList(chatbots.values) }

        /** Same as [getChatbots]. */
        fun getAll(): List<Chatbot> = getChatbots()

        @Volatile
        private var sync: java.util.concurrent.ScheduledFuture<*>? = null

        /** The sync of the chatbots that is scheduled and has not run yet, or null. */
        fun pendingSync(): java.util.concurrent.Future<*>? = sync?.takeUnless { it.isDone }

        /**
         * Syncs the chatbots in [delayMs] milliseconds: the store is loaded again and its load
         * listeners told. [flags] and [force] are the sync's options, logged.
         */
        fun scheduleSync(delayMs: Int, flags: Int, force: Boolean) {
            AppLog.debug("ChatbotsManager", "scheduleSync", "delayMs=$delayMs flags=$flags force=$force")
            sync = SYNC_EXECUTOR.schedule({ load() }, delayMs.toLong(), java.util.concurrent.TimeUnit.MILLISECONDS)
        }

        /** The chatbot [serviceId], written with or without its sip: scheme. */
        fun getChatbot(serviceId: String?): Chatbot? = synchronized(chatbots) { chatbots[ChatbotUtils.formatId(serviceId)] }

        /** Adds or replaces [chatbot] and tells the change listeners. */
        fun put(chatbot: Chatbot) {
            val serviceId = chatbot.serviceId() ?: return
            synchronized(chatbots) {
                chatbots[ChatbotUtils.formatId(serviceId)] = chatbot
            }
            for (target in chatbotsListeners) {
                target.onChatbotChanged(chatbot)
            }
            for (target in changeListeners) {
                target.onChatbotChanged(chatbot)
            }
        }

        fun addChatbotListener(listener: ChatbotsListener) {
            chatbotsListeners.addIfAbsent(listener)
        }

        fun removeChatbotListener(listener: ChatbotsListener) {
            chatbotsListeners.remove(listener)
        }

        fun addChatbotsLoadedListener(listener: ChatbotsListener) {
            loadedListeners.addIfAbsent(listener)
        }

        fun removeChatbotsLoadedListener(listener: ChatbotsListener) {
            loadedListeners.remove(listener)
        }

        fun addLoadedListener(listener: ChatbotListener) {
            loadListeners.addIfAbsent(listener)
        }

        fun removeLoadedListener(listener: ChatbotListener) {
            loadListeners.remove(listener)
        }

        fun addChangeListener(listener: ChatbotListener) {
            changeListeners.addIfAbsent(listener)
        }

        fun removeChangeListener(listener: ChatbotListener) {
            changeListeners.remove(listener)
        }

        fun registerListener(listener: ChatbotListener) = addChangeListener(listener)

        fun unregisterListener(listener: ChatbotListener) = removeChangeListener(listener)

        override fun addListener(listener: ChatbotCacheListener) = addLoadedListener(listener)

        override fun removeListener(listener: ChatbotCacheListener) = removeLoadedListener(listener)
    }

    /** Refreshes the information of chatbots from the store. */
    inner class Repository {

        /**
         * Refreshes the chatbot [chatbotId] and answers [callback] with it, or with an error when
         * neither the store nor the directory knows it. The directory is asked for a chatbot the
         * store does not know in full, or when [force]d; [notify] (or a chatbot from the directory)
         * tells the change listeners.
         */
        fun refreshChatbot(chatbotId: String?, force: Boolean, notify: Boolean, callback: ChatbotInfoCallback?) {
            if (chatbotId.isNullOrEmpty()) {
                callback?.onError(chatbotId ?: "", ERROR_INVALID_ID)
                return
            }
            if (force) {
                contactCache.remove(chatbotId)
            }
            pendingIds.add(chatbotId)
            val known = store.getChatbot(chatbotId)
            val fetched = if (known == null || force || known.getVersion() == 0)
                Chatbot.fromJson(COMLibApp.comLibInstance().apis().chatbot().getChatbot(ChatbotUtils.formatId(chatbotId))) else null
            val chatbot = fetched ?: known
            pendingIds.remove(chatbotId)
            if (chatbot == null) {
                callback?.onError(chatbotId, ERROR_NOT_FOUND)
                return
            }
            contactCache.put(chatbotId, chatbot)
            if (notify || fetched != null) {
                store.put(chatbot)
            }
            callback?.onChatbotLoaded(chatbot)
        }
    }

    /** The persistent menus of the chatbots and their listeners. */
    class MenuStore {
        private val menus: MutableMap<String, List<PersistentMenuItem>> = Collections.synchronizedMap(HashMap())

        @JvmField
        val menuListeners: MutableSet<Any> = CopyOnWriteArraySet()

        fun addMenuListener(listener: ChatbotListener) {
            menuListeners.add(listener)
        }

        fun removeMenuListener(listener: ChatbotListener) {
            menuListeners.remove(listener)
        }

        /** The persistent menu of [serviceId] (empty when it has none). */
        fun getMenuItems(serviceId: String?): List<PersistentMenuItem> = menus[serviceId] ?: emptyList()

        /** Sets the persistent menu of [serviceId] and tells the menu listeners. */
        fun setMenuItems(serviceId: String, items: List<PersistentMenuItem>) {
            menus[serviceId] = ArrayList(items)
            for (target in menuListeners) {
                (target as? ChatbotListener)?.onChatbotUpdated(serviceId)
            }
        }
    }

    /** The connection to the chatbot service; [shutdown] stops all chatbot traffic. */
    class Connection {
        @Volatile
        var active = true
            private set

        fun shutdown() {
            active = false
        }
    }

    /** Subscribes to the COMLib chatbot events and hands them to the manager's listeners. */
    inner class EventsListener : ConversationAPI.EventChatbotMessageCallback {
        private val subscriptions = ArrayList<EventSubscription>()

        fun register() {
            synchronized(subscriptions) {
                if (subscriptions.isEmpty()) {
                    subscriptions.add(
                        COMLibApp.comLibInstance().apis().conversation().subscribeIncomingChatbotMessageEvent(this)
                    )
                }
            }
        }

        fun unregister() {
            synchronized(subscriptions) {
                for (subscription in subscriptions) {
                    subscription.unsubscribe()
                }
                subscriptions.clear()
            }
        }

        override fun onEventChatbotMessage(message: ChatbotMessage) {
            dispatchMessage(message)
        }
    }

    companion object {
        /** The preference keeping the app version the chatbot caches were filled with. */
        private const val KEY_CACHE_VERSION = "chatbots_cache_app_version"

        /** Runs the scheduled syncs of the chatbots. */
        private val SYNC_EXECUTOR = java.util.concurrent.Executors.newSingleThreadScheduledExecutor { runnable ->
            Thread(runnable, "ChatbotsSync").apply { isDaemon = true }
        }

        /** Content type of a reply to a chatbot suggestion. */
        const val RESPONSE_TYPE = "application/vnd.gsma.botsuggestion.response.v1.0+json"
        const val ERROR_INVALID_ID = 1
        const val ERROR_NOT_FOUND = 2

        /** [getChatbotStatus]: the chatbot can be used. */
        const val CHATBOT_STATUS_OK = 0

        /** [getChatbotStatus]: the chatbot was revoked. */
        const val CHATBOT_STATUS_REVOKED = 1
    }
}
