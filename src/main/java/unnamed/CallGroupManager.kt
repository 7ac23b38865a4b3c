package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.GroupChatAPI
import com.dortatra.wcl.api.HistoryAPI
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the account's group conversations (group chats, group MMS and broadcast lists) as
 * [CallGroup]s, by URI. A group missing from the cache is read from the history, where COMLib
 * stores each group as a group chat entry; group chat entries added or changed in the history
 * refresh the cache. Lookups by URI answer from the cache only; the asynchronous lookups (`load`,
 * `observe`, `register`, `subscribe`, `resolveGroupChat`, `loadGroupChatInfo`,
 * `requestGroupChatInfo`, `getGroupChat(uri, consumer)`) read the history on the COMLib executor
 * when needed and hand the group, or null, to the consumer on that thread.
 */
class CallGroupManager private constructor() {

    /** Receives a group conversation that was looked up. */
    interface CallGroupListener : ValueConsumer

    /** Receives the result of a lookup made for a caller that waits for it. */
    interface Callback {
        /** The lookup ended with [result], or null when nothing was found. */
        fun onResult(result: ResultData?)
    }

    /** Receives a group conversation that was read from the history. */
    interface InfoCallback : ValueConsumer

    private val groups = ConcurrentHashMap<ConversationId, CallGroup>()

    /** Group chat history entry ids and the conversations they hold, to drop deleted ones. */
    private val entryKeys = ConcurrentHashMap<Int, ConversationId>()

    @Volatile
    private var subscribed = false

    /** Listeners of group changes, with the group each follows (a null key: every group). */
    private val changeListeners = ConcurrentHashMap<GroupChatChangeListener, Any>()

    /**
     * Tells [listener] of the changes to the group [uri] (to every group when [uri] is null)
     * until [removeListener].
     */
    fun addListener(uri: URI?, listener: GroupChatChangeListener) {
        ensureSubscribed()
        changeListeners[listener] = if (uri == null) ALL_GROUPS else ConversationId(uri)
    }

    /** Stops telling [listener] of group changes. */
    fun removeListener(listener: GroupChatChangeListener) {
        changeListeners.remove(listener)
    }

    private fun listenersOf(key: ConversationId): List<GroupChatChangeListener> =
        changeListeners.entries.filter { it.value === ALL_GROUPS || it.value == key }.map { it.key }

    /** Makes a [CallGroup] of a COMLib group chat and keeps it. */
    fun getCallGroup(info: GroupChatInfo): CallGroup {
        val group = toCallGroup(info, Date())
        cacheGroupChatInfo(group.uri, group)
        return group
    }

    /** The kept group conversation of this URI, or null when it is not known yet. */
    fun getCallGroup(uri: URI?): CallGroup? {
        if (uri == null) return null
        ensureSubscribed()
        return groups[ConversationId(uri)]
    }

    fun find(uri: URI?): CallGroup? = getCallGroup(uri)

    fun findGroupChat(uri: URI?): CallGroup? = getCallGroup(uri)

    fun getGroupChat(uri: URI?): CallGroup? = getCallGroup(uri)

    fun getGroupInfo(uri: URI?): CallGroup? = getCallGroup(uri)

    fun getGroupChatInfo(uri: URI?): CallGroup? = getCallGroup(uri)

    /** The cached group of the conversation [id], or null when it is not (yet) known. */
    fun findCallGroup(id: ConversationId): CallGroup? = groups[id]

    /** Same as [getCallGroup]: the cached info of the group, or null. */
    fun get(uri: URI?): CallGroup? = getCallGroup(uri)

    /** Keeps the group under the given URI. */
    fun cacheGroupChatInfo(uri: URI, group: CallGroup) {
        ensureSubscribed()
        groups[ConversationId(uri)] = group
    }

    /**
     * Hands the group conversation of this URI to the consumer: at once when it is kept, else
     * after reading it from the history on the COMLib executor (null when there is none).
     */
    fun loadGroupChatInfo(uri: URI?, consumer: ValueConsumer) {
        val cached = getCallGroup(uri)
        if (cached != null || uri == null) {
            consumer.onGroupChatInfoLoaded(cached)
            return
        }
        COMLibApp.getExecutor().execute {
            val group = readFromHistory(uri)
            if (group == null) {
                AppLog.error(TAG, "loadGroupChatInfo", "No group chat found for uri=$uri")
            }
            consumer.onGroupChatInfoLoaded(group)
        }
    }

    fun load(uri: URI?, consumer: ValueConsumer) = loadGroupChatInfo(uri, consumer)

    fun loadGroupChat(uri: URI?, consumer: ValueConsumer) = loadGroupChatInfo(uri, consumer)

    fun fetch(uri: URI?, consumer: ValueConsumer) = loadGroupChatInfo(uri, consumer)

    fun observe(uri: URI?, consumer: ValueConsumer) = loadGroupChatInfo(uri, consumer)

    fun register(uri: URI?, consumer: ValueConsumer) = loadGroupChatInfo(uri, consumer)

    fun subscribe(uri: URI?, consumer: ValueConsumer) = loadGroupChatInfo(uri, consumer)

    fun resolveGroupChat(uri: URI?, consumer: ValueConsumer) = loadGroupChatInfo(uri, consumer)

    fun requestGroupChatInfo(uri: URI?, consumer: ValueConsumer) = loadGroupChatInfo(uri, consumer)

    fun getGroupChat(uri: URI?, consumer: ValueConsumer) = loadGroupChatInfo(uri, consumer)

    /** The group's title, as dialogs list it: its subject, or its members when it has none. */
    fun describe(info: GroupChatInfo): String {
        val group = getCallGroup(info.uri) ?: getCallGroup(info)
        if (group.subject.isNotEmpty()) return group.subject
        return group.members.joinToString(", ") { it.uri.getUsername() ?: it.uri.toString() }
    }

    /** The addresses whose photos make up the group's avatar. */
    fun getAvatar(info: GroupChatInfo): List<URI> = (getCallGroup(info.uri) ?: getCallGroup(info)).photoUris

    /** Loads the group's message history, newest first. */
    fun getChatMessages(uri: URI, callback: HistoryAPI.ChatLoadedCallback) {
        val filter = HistoryFilter()
        filter.setTypes(MESSAGE_TYPES)
        history().loadChat(callback, uri, filter, true)
    }

    /** Loads the entries of a broadcast list whose revocation state can be shown, newest first. */
    fun loadRevokedEntries(uri: URI?, callback: HistoryAPI.ChatLoadedCallback) {
        if (uri == null) {
            callback.onChatLoaded(emptyList())
            return
        }
        val filter = HistoryFilter()
        filter.setTypes(MESSAGE_TYPES)
        history().loadChat(callback, uri, filter, true)
    }

    /**
     * The user was invited to the group again: reads the group anew from the history, keeps it and
     * hands the COMLib group chat (or null) to the callback.
     */
    fun reinvite(uri: URI?, callback: GroupChatAPI.GroupChatUpdatedCallback) {
        if (uri == null) {
            callback.onGroupChatUpdated(null)
            return
        }
        COMLibApp.getExecutor().execute {
            val info = readInfoFromHistory(uri)
            if (info != null) {
                cacheGroupChatInfo(uri, toCallGroup(info.first, info.second))
            }
            callback.onGroupChatUpdated(info?.first)
        }
    }

    /**
     * A file came in from `from` in the conversation `peer`: when that is a kept group that does
     * not list the sender, the group is read anew from the history.
     */
    fun onFileTransfer(peer: URI?, from: URI?) {
        val group = getCallGroup(peer) ?: return
        if (from == null || group.members.any { it.uri.getUsername() == from.getUsername() }) return
        AppLog.info(TAG, "onFileTransfer", "Sender not in group, refreshing. uri=$peer")
        COMLibApp.getExecutor().execute { readFromHistory(group.uri) }
    }

    private fun readFromHistory(uri: URI): CallGroup? {
        val info = readInfoFromHistory(uri) ?: return null
        val group = toCallGroup(info.first, info.second)
        cacheGroupChatInfo(uri, group)
        return group
    }

    private fun readInfoFromHistory(uri: URI): Pair<GroupChatInfo, Date>? {
        val filter = HistoryFilter()
        filter.setTypes(TYPE_GROUP_CHAT)
        filter.setCount(1)
        var found: Pair<GroupChatInfo, Date>? = null
        history().loadChat({ entries ->
            val entry = entries.firstOrNull() as? HistoryEntryData
            val data = entry?.getData()
            if (data is GroupChatInfo) {
                entryKeys[entry.getHistoryId().getEntryId()] = ConversationId(data.uri)
                found = Pair(data, entry.getHistoryTimestamp())
            }
        }, uri, filter, true)
        return found
    }

    private fun toCallGroup(info: GroupChatInfo, timestamp: Date): CallGroup =
        CallGroup(
            info.uri,
            info.type ?: GroupChatInfo.GroupChatType.GC_TYPE_NONE,
            info.state ?: GroupChatInfo.GroupChatState.GC_STATE_STARTED,
            info.subject ?: "",
            info.participants.map { CallGroupMember(it) },
            timestamp
        ).also { group ->
            val own = ActivityUtils.getOwnUri()?.toString()
            group.membership = CallGroup.Membership(own != null && info.admins.any { it.toString() == own })
        }

    /** Follows the history's group chat entries once, to keep the cache current. */
    private fun ensureSubscribed() {
        if (subscribed) return
        synchronized(this) {
            if (subscribed) return
            subscribed = true
        }
        history().subscribeEventEntriesChanged { added, updated, deleted -> onEntriesChanged(added, updated, deleted) }
    }

    private fun onEntriesChanged(added: List<HistoryEntry>, updated: List<HistoryEntry>, deleted: List<HistoryID>) {
        for (entry in added + updated) {
            if (entry.getHistoryId().getEntryType() != TYPE_GROUP_CHAT) continue
            val info = (entry as? HistoryEntryData)?.getData() as? GroupChatInfo ?: continue
            val key = ConversationId(info.uri)
            entryKeys[entry.getHistoryId().getEntryId()] = key
            val group = toCallGroup(info, entry.getHistoryTimestamp())
            val previous = groups.put(key, group)
            for (listener in listenersOf(key)) {
                if (previous != null) {
                    val known = previous.members.map { it.uri.toString() }.toSet()
                    group.members.filter { it.uri.toString() !in known }.forEach { listener.onGroupChatMemberChanged(it) }
                }
                listener.onGroupChatInfoChanged(group)
            }
        }
        for (id in deleted) {
            if (id.getEntryType() != TYPE_GROUP_CHAT) continue
            entryKeys.remove(id.getEntryId())?.let { key ->
                groups.remove(key)
                listenersOf(key).forEach { it.onGroupChatInfoChanged(null) }
            }
        }
    }

    private fun history(): HistoryAPI = COMLibApp.comLibCoreInstance().apis().history()

    companion object {
        private const val TAG = "GroupChatInfoCache"

        /** History entry type of a group chat, as COMLib stores it. */
        private const val TYPE_GROUP_CHAT = 512

        /** Messages, file transfers and locations. */
        private const val MESSAGE_TYPES = 1 or 2 or 16384

        /** The key of a listener that follows every group. */
        private val ALL_GROUPS = Any()

        private val instance = CallGroupManager()

        @JvmStatic
        fun getInstance(): CallGroupManager = instance
    }
}
