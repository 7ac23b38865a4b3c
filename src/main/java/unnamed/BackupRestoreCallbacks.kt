/*
 * Bundles progress, bottom-bar tab and chat-loaded callbacks around one untyped target, whose
 * expected type depends on which callback fires. Chat loading needs a HistoryListFragment, and
 * restore progress needs a Ref.LongRef holding a running byte count. The cast fails if the wrong
 * kind of target was supplied.
 */
package unnamed

import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.components.bottombar.BottomBar
import com.dortatra.wcl.api.HistoryAPI
import com.dortatra.wcl.api.backup.RestoreConfig
import kotlin.jvm.internal.Ref

class BackupRestoreCallbacks(
    @JvmField val target: Any?
) : RestoreConfig.ProgressCallback, BottomBar.Tab.Listener, HistoryAPI.ChatLoadedCallback {

    /** [target] when the callbacks are a bottom bar's. */
    @JvmField
    val bottomBar: Any? = target

    /**
     * Schedules the handling of the loaded [chats] on the history list.
     *
     * @param chats[List] list of chats loaded
     */
    override fun onChatLoaded(chats: MutableList<com.dortatra.wcl.HistoryEntry>?) {
        // The loaded chats go to ChatTask kind 9 together with the fragment, and the task is
        // submitted through TaskDispatcher under a tag built from the fragment's log tag.
        val fragment: BaseFragment = target as HistoryListFragment
        val task = TaskRunner.Builder(fragment.logTag + ".loadMoreHistory.onChatLoaded")
        task.runnable = ChatTask(9, fragment, chats)
        TaskDispatcher.submit(task)
    }

    override fun onProgress(objectId: String?, writtenBytes: Long, totalBytes: Long) {
        val manager = BackupManager.instance
        val lasttimestamp = target as Ref.LongRef
        Logger2.info(
            "BackupManager",
            "startInitialRestore.apply.setProgressCb",
            "Current:$objectId written $writtenBytes from total $totalBytes"
        )

        // The LongRef accumulates bytes since the last notification. Once it exceeds totalBytes
        // times BackupManager.notifyThreshold, it is reset to zero and a progress notification is
        // sent, and only then are this call's bytes added.
        val pauseRestoreDueMemory = lasttimestamp.element != 0L && lasttimestamp.element / (totalBytes * BackupManager.notifyThreshold) > 1.0
        if (pauseRestoreDueMemory) {
            lasttimestamp.element = 0
            BackupManager.notifyProgress(manager)
        }
        lasttimestamp.element += writtenBytes

        // The percentage is truncated toward zero, e.g. 250 of 1000 bytes gives 25.
        BackupManager.updateProgress(((writtenBytes.toFloat() / totalBytes.toFloat()) * 100).toInt())
    }
}
