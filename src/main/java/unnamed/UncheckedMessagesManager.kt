package unnamed

import androidx.annotation.WorkerThread
import com.ixvano.android.msg.blacklist.BlackListManager
import com.ixvano.android.msg.chats.counters.UnreadCounterManager
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import java.util.concurrent.ConcurrentHashMap

/**
 * Central tracker of unchecked messages per peer; state changes are queued on the single
 * "UncheckedMessagesManager.internal" strand so they run one after another.
 */
object UncheckedMessagesManager : ContactsSyncListener, JunkChangeListener, UncheckedPeersListener, ChatCounterListener {
    val listeners: MutableSet<UncheckedMessagesListener> = ListUtils.newConcurrentSet()

    private const val TAG = "UncheckedMessagesManager"

    lateinit var uncheckedMessagesMap: UncheckedMessagesMap

    init {
        uncheckedMessagesMap = UncheckedMessagesMap()
    }

    var uncheckedFilter: UncheckedFilter? = null

    /** The screen shown that decides which messages count as unchecked, or null. */
    @Volatile
    private var viewCallbacks: ConfigChangeListener? = null

    /** The tracker itself. */
    val instance: UncheckedMessagesManager
        get() = this

    /** Makes [callbacks] the screen that decides which new messages count as unchecked. */
    fun setCallback(callbacks: ConfigChangeListener) {
        viewCallbacks = callbacks
        uncheckedFilter = UncheckedFilter(callbacks)
    }

    /** Tells the screen set by [setCallback], on the UI thread, that the unread state was reset. */
    fun notifyUnreadReset() {
        val callbacks = viewCallbacks ?: return
        android.os.Handler(android.os.Looper.getMainLooper()).post { callbacks.onUnreadReset() }
    }

    /** Forgets the screen set by [setCallback]: every new message counts as unchecked again. */
    fun resetCallback() {
        viewCallbacks = null
        uncheckedFilter = null
    }

    val badgeCache: ConcurrentHashMap<Int, Boolean> = ConcurrentHashMap()

    /**
     * Returns at once; the message is handled later on the internal strand.
     */
    fun handleNewChatMessage(message: ChatMessage) {
        val builder = StrandTask.TaskBuilder("UncheckedMessagesManager.handleNewChatMessage")
        builder.strand = Strand.get("UncheckedMessagesManager.internal")
        builder.executionMode = 1
        builder.runnable = ActionRunnable5(message, 6)
        TaskScheduler.schedule(builder)
    }

    fun handleNewFileTransferMessage(message: FileTransferInfo, receivedTime: Int) {
        val builder = StrandTask.TaskBuilder("UncheckedMessagesManager.handleNewFileTransferMessage")
        builder.strand = Strand.get("UncheckedMessagesManager.internal")
        builder.executionMode = 1
        builder.runnable = IntArgRunnable(receivedTime, 1, message)
        TaskScheduler.schedule(builder)
    }

    /**
     * Handles a new incoming item kept as a file transfer (such as a location): [entryType] is its
     * history entry type (16384 for a location). Returns at once; the item is handled later on the
     * internal strand, as new messages are.
     */
    fun onIncomingItem(item: FileTransferInfo, entryType: Int) {
        val builder = StrandTask.TaskBuilder("UncheckedMessagesManager.onIncomingItem")
        builder.strand = Strand.get("UncheckedMessagesManager.internal")
        builder.executionMode = 1
        builder.runnable = Runnable {
            val peer = item.getPeer() ?: return@Runnable
            MessageActions.instance.process(HistoryID(entryType, item.getId()), peer)
        }
        TaskScheduler.schedule(builder)
    }

    fun markAsCheckedByUri(uri: URI) {
        AppLog.debug(TAG, "markAsCheckedByUri", "uri=$uri")
        val builder = StrandTask.TaskBuilder("UncheckedMessagesManager.markAsCheckedByUri")
        builder.strand = Strand.get("UncheckedMessagesManager.internal")
        builder.executionMode = 1
        builder.runnable = UriRunnable(uri, 11)
        TaskScheduler.schedule(builder)
    }

    fun notifyUncheckedMessagesChanged() {
        // No snapshot is taken here: this is the same concurrent set, so listeners added or
        // removed during the loop may or may not be notified.
        val listenerCopy: Set<UncheckedMessagesListener> = listeners
        AppLog.debug(TAG, "notifyUncheckedMessagesChanged", "listeners=${listenerCopy.size}")
        listenerCopy.iterator().forEach {
            it.onUncheckedMessagesChanged()
        }
    }

    override fun onUncheckedPeersChanged(uriList: List<URI>) {
    }

    override fun onJunkPeersChanged(uriList: Set<URI>, isJunk: Boolean) {
        AppLog.debug(TAG, "onJunkPeersChanged", "isJunk=$isJunk")
        if (!isJunk) {
            // only handle peers added to the junk list
            return
        }
        // Removal of the newly junked peers runs on the internal strand, in order with inserts.
        val builder = StrandTask.TaskBuilder("UncheckedMessagesManager.onJunkPeersChanged")
        builder.strand = Strand.get("UncheckedMessagesManager.internal")
        builder.executionMode = 1
        builder.runnable = UriListRunnable(uriList, 6)
        TaskScheduler.schedule(builder)
    }

    override fun onJunkMessagesContentProviderStateChanged(state: Int) {
        AppLog.debug(TAG, "onJunkMessagesContentProviderStateChanged", "state=$state")
        val builder = StrandTask.TaskBuilder("UncheckedMessagesManager.onJunkMessagesContentProviderStateChanged")
        builder.strand = Strand.get("UncheckedMessagesManager.internal")
        builder.executionMode = 1
        // Bursts of state changes collapse into one pending reset instead of queuing one per
        // event.
        builder.replacePending = 1
        builder.runnable = ResetRunnable()
        TaskScheduler.schedule(builder)
    }

    @WorkerThread
    fun isUncheckedMessage(id: HistoryID, uri: URI) {
        // Checks run in order; the first match marks the message as checked, so a filter is only
        // consulted for peers that are not open, junk or blocked.
        val isUnchecked = when {
            ChatPeerUtils.isChatOpened(uri) -> {
                // ignore, it is opened in app
                AppLog.debug(TAG, "isUncheckedMessage", "Discard: chat currently opened")
                false
            }
            BlackListState.isJunk(uri) -> {
                AppLog.debug(TAG, "isUncheckedMessage", "Discard: peer is junk")
                false
            }
            (BlackListManager.getInstance() as BlackListManagerImpl).isBlocked(uri) -> {
                AppLog.debug(TAG, "isUncheckedMessage", "Discard: peer is blocked")
                // peer is blocked, ignore
                false
            }
            else -> {
                // check a potential filter
                val filter = uncheckedFilter
                if (filter == null || filter.matches(ConversationId(uri))) {
                    // no filter registered or matching the filter, counted as unchecked
                    true
                } else {
                    AppLog.debug(TAG, "isUncheckedMessage", "Discard: message not considered as unchecked")
                    // not matching the registered filter, considered as checked
                    false
                }
            }
        }

        if (isUnchecked) {
            // Badges are recomputed only when the peer had no unchecked message yet; later
            // messages from the same peer cannot change any badge.
            val isNew = uncheckedMessagesMap.insert(uri, id)

            if (isNew) {
                // first unchecked message for this peer, hence refresh the cache
                refreshBadgesCache()
            }
        }
    }

    /**
     * Synchronized because the cache is cleared and rebuilt in place; two interleaved rebuilds
     * could leave a mix of both.
     */
    @Synchronized
    @WorkerThread
    fun refreshBadgesCache() {
        AppLog.debug(TAG, "refreshBadgesCache", "")
        // Snapshot taken before clearing, so the new cache can be compared with the old one and
        // listeners notified only on a real change.
        val oldCache = badgeCache.toMap()
        badgeCache.clear()

        // Mode 0 always has an entry; modes 1 and 2 exist only while their feature is enabled, so
        // turning one off also counts as a change.
        badgeCache[0] = false
        val isUnknownFilterEnabled = ChatPeerUtils.isUnknownFilterEnabled()
        if (isUnknownFilterEnabled) {
            badgeCache[1] = false
        }

        val isJunkEnabled = BlackListState.isJunkEnabled()
        if (isJunkEnabled) {
            badgeCache[2] = false
        }

        // With neither feature on, only mode 0 stays, set to false.
        if (isUnknownFilterEnabled || isJunkEnabled) {
            // make a local copy of registered counts
            (UnreadCounterManager.getInstance() as UnreadCounterManagerImpl).getUrisWithUnreadCountByType().run {
                if (isEmpty()) {
                    AppLog.debug(TAG, "refreshBadgesCache", "No uris with unread count available")
                }
                forEach { (type, uriSet) ->
                    // map the peer type to the chat list mode
                    val chatListMode = when(type) {
                        0 -> {
                            if (isUnknownFilterEnabled) {
                                1
                            } else {
                                0
                            }
                        }
                        2 -> {
                            2
                        }
                        8 ->  {
                            0
                        }
                        else -> {
                            // should never happen
                            AppLog.reportException(RuntimeException("Unexpected type=$type"))
                            0
                        }
                    }

                    if (chatListMode == 2) {
                        // list 2 does not get a badge
                        AppLog.debug(TAG, "refreshBadgesCache.forEach", "Discarding unsupported list=$chatListMode! peerType=$type")
                        return@forEach
                    }
                    // Once a mode has a badge, further peer types mapping to it are skipped.
                    if (badgeCache[chatListMode] == true) {
                        AppLog.debug(TAG, "refreshBadgesCache.forEach", "Badge already added! chatListMode=$chatListMode, peerType=$type")
                        return@forEach
                    }

                    // A mode gets a badge if any unchecked peer is also in the unread set for this
                    // type.
                    if (uncheckedMessagesMap.data.keys.any { uri -> uriSet.contains(uri) }) {
                        AppLog.debug(TAG, "refreshBadgesCache.forEach", "Adding badge! chatListMode=$chatListMode, peerType=$type")
                        badgeCache[chatListMode] = true
                    } else {
                        AppLog.debug(TAG, "refreshBadgesCache.forEach", "NO badge! chatListMode=$chatListMode, peerType=$type")
                    }
                }
            }
        }

        val hasChanged = badgeCache != oldCache
        AppLog.debug(TAG, "refreshBadgesCache", "oldCache=$oldCache, newCache=$badgeCache, hasChanged=$hasChanged, isUnknownFilterEnabled=$isUnknownFilterEnabled")

        if (hasChanged) {
            notifyUncheckedMessagesChanged()
        }
    }

    override fun onBlacklistConversationChanged(uri: URI, isBlackListed: Boolean) {
        BooleanLog.log(StringBuilder("uri=").append(uri).append(", isBlackListed="), isBlackListed, TAG, "onBlacklistConversationChanged")

        // Only peers newly blacklisted are processed; unblocking schedules nothing.
        if (isBlackListed) {
            val builder = StrandTask.TaskBuilder("UncheckedMessagesManager.onBlacklistConversationChanged")
            builder.strand = Strand.get("UncheckedMessagesManager.internal")
            builder.executionMode = 1
            builder.runnable = DispatchRunnable8(uri, 11)
            TaskScheduler.schedule(builder)
        }
    }

    override fun onIdle() {
    }

    override fun onChatUnreadCounterChanged(type: Int, chatType: Int, unreadConversationsCount: Int) {
        AppLog.debug(TAG, "onChatUnreadCounterChanged", "")
        val builder = StrandTask.TaskBuilder("UncheckedMessagesManager.onChatUnreadCounterChanged")
        builder.strand = Strand.get("UncheckedMessagesManager.internal")
        // Repeated counter changes replace a pending refresh rather than piling up.
        builder.replacePending = 1
        builder.executionMode = 1
        builder.runnable = CounterChangedRunnable()
        TaskScheduler.schedule(builder)
    }
}
