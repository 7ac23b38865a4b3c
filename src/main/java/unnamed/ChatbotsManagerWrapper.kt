package unnamed

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The chatbots manager as [com.ixvano.android.msg.chatbots.ChatbotsManager.getInstance] hands it
 * out; everything it does is [ChatbotsManagerImpl]'s (callers cast to either name), plus the new
 * chatbots: the chatbots known now that were not known when the user last opened the chatbot
 * store (kept in the preferences), which the subscribed tabs ([SubscribableItem]) and the
 * [ContentListener]s show as a badge.
 */
class ChatbotsManagerWrapper : ChatbotsManagerImpl() {

    /** The store of the chatbots, whose listeners hear of their changes. */
    val manager: ChatbotsManagerImpl.Store
        get() = store

    private val badgeItems = CopyOnWriteArrayList<SubscribableItem>()

    private val contentListeners = CopyOnWriteArrayList<ContentListener>()

    /** The listeners waiting for the information of a chatbot, with its service id. */
    private val infoListeners = java.util.concurrent.ConcurrentHashMap<ChatbotInfoListener, String>()

    init {
        store.addChangeListener(object : ChatbotListener {
            override fun onChatbotChanged(chatbot: Chatbot) {
                if (chatbot.serviceId() !in seenIds()) {
                    notifyBadgeItems(chatbot.serviceId(), true)
                }
                notifyInfoListeners(chatbot.serviceId())
            }

            override fun onChatbotsLoaded() {
                notifyBadgeItems(newestNewChatbot(), hasNewChatbots())
                for (serviceId in infoListeners.values.toSet()) {
                    notifyInfoListeners(serviceId)
                }
            }
        })
    }

    /** Whether a chatbot is known that was not known when the store was last opened. */
    /** The status of [chatbot] ([ChatbotsManagerImpl.getChatbotStatus]; 0: it can be used). */
    fun getStatus(chatbot: Chatbot): Int = getChatbotStatus(chatbot.serviceId())

    fun hasNewChatbots(): Boolean = newestNewChatbot().isNotEmpty()

    /** The user opened the chatbot store: the chatbots known now are no longer new. */
    fun markStoreOpened() {
        val ids = store.getChatbots().map { it.serviceId() }.filter { it.isNotEmpty() }.toSet()
        PreferenceStore.getInstance(false).putStringSet(KEY_SEEN_CHATBOTS, ids)
        notifyBadgeItems("", false)
    }

    /** Tells [item] of the changes of the new chatbots from now on. */
    fun subscribe(item: SubscribableItem) {
        badgeItems.addIfAbsent(item)
    }

    fun unsubscribe(item: SubscribableItem) {
        badgeItems.remove(item)
    }

    /** Tells [listener] of the changes of the new chatbots from now on. */
    fun addListener(listener: ContentListener) {
        contentListeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: Any) {
        super.removeListener(listener)
        contentListeners.remove(listener)
        infoListeners.remove(listener)
    }

    /** Tells [listener] when the information of the chatbot [serviceId] is known (or found missing). */
    fun addListener(serviceId: String, listener: ChatbotInfoListener) {
        infoListeners[listener] = serviceId
    }

    /**
     * The state of the information of the chatbot [serviceId]: -1 while the chatbots are still
     * loading, 0 when it is known, 1 when the chatbots are loaded and it is not among them.
     */
    fun getInfoState(serviceId: String): Int = when {
        store.getChatbot(serviceId) != null -> 0
        !store.isLoaded() -> -1
        else -> 1
    }

    /** Whether content can be shared with [chatbot]: 0 when it can, 1 when its service was revoked. */
    fun getShareState(chatbot: Chatbot): Int =
        if (getChatbotStatus(chatbot.serviceId()) == CHATBOT_STATUS_REVOKED) 1 else 0

    private fun notifyInfoListeners(serviceId: String) {
        val found = store.getChatbot(serviceId) != null
        for ((listener, id) in infoListeners) {
            if (id == serviceId) {
                listener.onChatbotInfoUpdated(serviceId, found)
            }
        }
    }

    private fun newestNewChatbot(): String {
        val seen = seenIds()
        return store.getChatbots().lastOrNull { it.serviceId().isNotEmpty() && it.serviceId() !in seen }?.serviceId() ?: ""
    }

    private fun seenIds(): Set<String> =
        PreferenceStore.getInstance(false).getStringSet(KEY_SEEN_CHATBOTS, emptySet())

    private fun notifyBadgeItems(serviceId: String, isNew: Boolean) {
        for (item in badgeItems) {
            item.notifyBadgeChanged(serviceId, isNew)
        }
        for (listener in contentListeners) {
            listener.onNewChatbotsChanged(serviceId, isNew)
        }
    }

    companion object {
        private const val KEY_SEEN_CHATBOTS = "chatbots_seen_service_ids"

        /** The app's version code, which the chatbot caches are kept for. */
        @JvmStatic
        fun currentVersion(): Int {
            val context = com.dortatra.wcl.COMLibApp.getContext() ?: return 0
            return try {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(context.packageName, 0).versionCode
            } catch (e: android.content.pm.PackageManager.NameNotFoundException) {
                0
            }
        }
    }
}
