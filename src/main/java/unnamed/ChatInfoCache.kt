package unnamed

import com.dortatra.wcl.ConversationId
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The colours of the chats ([ChatInfo]) by conversation, resolved from their themes
 * ([ChatUriResolver.resolveChatInfo]) and kept; screens subscribe to a conversation and are told
 * when its colours change ([update]).
 */
object ChatInfoCache {

    /** Told when the colours of a subscribed conversation change. */
    interface Listener {
        fun onChatInfoChanged(chatInfo: ChatInfo)
    }

    private val infos = ConcurrentHashMap<ConversationId, ChatInfo>()
    private val listeners = ConcurrentHashMap<ConversationId, CopyOnWriteArrayList<Listener>>()

    /** The colours of the conversation [conversationId] (the default colours for null). */
    @JvmStatic
    fun getChatInfo(conversationId: ConversationId?): ChatInfo {
        if (conversationId == null) {
            return ChatInfo(ChatUriResolver.resolveChatInfo(null))
        }
        return infos.getOrPut(conversationId) { ChatInfo(ChatUriResolver.resolveChatInfo(conversationId)) }
    }

    /** Subscribes [listener] to the colours of [conversationId]. */
    @JvmStatic
    fun subscribe(conversationId: ConversationId?, listener: Listener) {
        if (conversationId == null) {
            return
        }
        listeners.getOrPut(conversationId) { CopyOnWriteArrayList() }.addIfAbsent(listener)
    }

    /** Unsubscribes [listener] from [conversationId]. */
    @JvmStatic
    fun unsubscribe(conversationId: ConversationId?, listener: Listener) {
        if (conversationId == null) {
            return
        }
        listeners[conversationId]?.remove(listener)
    }

    /**
     * Resolves the colours of [conversationId] again (its theme changed); when they differ, the
     * subscribers are told.
     */
    @JvmStatic
    fun update(conversationId: ConversationId) {
        val info = ChatInfo(ChatUriResolver.resolveChatInfo(conversationId))
        val old = infos.put(conversationId, info)
        if (old == info) {
            return
        }
        for (listener in listeners[conversationId].orEmpty()) {
            listener.onChatInfoChanged(info)
        }
    }
}
