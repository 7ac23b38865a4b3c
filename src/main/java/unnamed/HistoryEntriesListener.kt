package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.HistoryAPI
import com.ixvano.android.msg.chats.history.HistoryManager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The history manager's implementation (its one instance is a [HistoryManagerImpl], see
 * [HistoryManager.getInstance]). Subscribes once to the COMLib history change events and passes
 * each change on to its registered listeners, those with a higher
 * [ReportableListener.getPriority] first; loads conversation histories.
 */
open class HistoryEntriesListener : HistoryManager, HistoryAPI.EventEntriesChangedCallback {

    private val listeners = CopyOnWriteArrayList<HistoryAPI.EventEntriesChangedCallback>()

    @Volatile
    private var subscribed = false

    /** Registers [listener] for history changes (once); subscribes to the COMLib events first. */
    fun addListener(listener: HistoryAPI.EventEntriesChangedCallback) {
        subscribeIfNeeded()
        if (listeners.contains(listener)) {
            return
        }
        // Kept sorted by priority, highest first; equal priorities keep their registration order.
        synchronized(listeners) {
            val priority = priorityOf(listener)
            var index = listeners.size
            for (i in listeners.indices) {
                if (priorityOf(listeners[i]) < priority) {
                    index = i
                    break
                }
            }
            listeners.add(index, listener)
        }
    }

    /** Unregisters [listener]. */
    fun removeListener(listener: HistoryAPI.EventEntriesChangedCallback) {
        listeners.remove(listener)
    }

    /** Loads the history of the conversation with [uri] that [filter] selects, for [callback]. */
    fun loadHistory(callback: HistoryAPI.ChatLoadedCallback, uri: URI?, filter: HistoryFilter, newestFirst: Boolean) {
        COMLibApp.comLibCoreInstance().apis().history().loadChat(callback, uri, filter, newestFirst)
    }

    override fun onEventEntriesChanged(added: List<HistoryEntry>, updated: List<HistoryEntry>, deleted: List<HistoryID>) {
        for (listener in listeners) {
            try {
                listener.onEventEntriesChanged(added, updated, deleted)
            } catch (e: RuntimeException) {
                AppLog.logException(e)
            }
        }
    }

    private fun subscribeIfNeeded() {
        if (subscribed) {
            return
        }
        synchronized(this) {
            if (subscribed) {
                return
            }
            subscribed = true
        }
        // Registers with the control manager and subscribes to the COMLib history events.
        SwitchRunnable(this, 4).run()
    }

    private fun priorityOf(listener: HistoryAPI.EventEntriesChangedCallback): Int =
        (listener as? ReportableListener)?.getPriority() ?: 0

    companion object {
        /**
         * Prepares loaded chat entries for display: drops null entries and puts the rest in
         * chronological order (oldest first). The list is changed in place.
         */
        @JvmStatic
        fun prepareChats(chats: MutableList<Any?>?) {
            if (chats == null) {
                return
            }
            chats.removeAll { it == null }
            chats.sortWith(compareBy { (it as? HistoryEntry)?.historyTimestamp?.time ?: 0L })
        }
    }
}
