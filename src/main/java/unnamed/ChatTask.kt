package unnamed

import android.os.Handler
import android.os.Looper
import com.dortatra.wcl.HistoryEntry

/**
 * A task run on a worker for a chat screen, chosen by [kind]; 9: the history entries in
 * [argument], loaded for a [HistoryListFragment], are queued in it and shown on the UI thread.
 */
class ChatTask(@JvmField val kind: Int, @JvmField val target: Any, @JvmField val argument: Any?) : Runnable {

    override fun run() {
        when (kind) {
            9 -> {
                val fragment = target as HistoryListFragment
                @Suppress("UNCHECKED_CAST")
                val entries = argument as List<HistoryEntry>?
                if (entries == null || entries.isEmpty()) {
                    return
                }
                fragment.addPendingHistoryEntries(entries)
                Handler(Looper.getMainLooper()).post {
                    if (fragment.isAdded) {
                        fragment.processPendingHistoryEntries()
                    }
                }
            }
            else -> AppLog.warn("ChatTask", "run", "Unknown kind=$kind")
        }
    }
}
