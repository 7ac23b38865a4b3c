/*
 * Acts as one callback object for file lookups and mark-all-displayed results; kind, target and
 * payload decide how each result is used. In onFile, kind 1 schedules a background load into a
 * BroadcastParticipantsStatesCache keyed by the HistoryID payload. Any other kind stores the
 * transfer in a ResultProvider and then counts down the CountDownLatch payload, so a waiting
 * thread sees the stored result once released.
 */
package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.BroadcastAPI
import com.dortatra.wcl.api.ConversationAPI
import com.dortatra.wcl.api.HistoryAPI
import java.util.concurrent.CountDownLatch

/**
 * target and payload are cast with as, so a kind or object type that doesn't match the method used
 * throws ClassCastException.
 */
class ResultCallback(@JvmField val kind: Int, @JvmField val target: Any?, @JvmField val payload: Any?) :
    HistoryAPI.MarkAllDisplayedCallback, BroadcastAPI.FileCallback, ConversationAPI.FileCallback {

    override fun onFile(fileTransfer: FileTransferInfo?) {
        when (kind) {
            1 -> {
                val cache = target as BroadcastParticipantsStatesCache
                val task = BackgroundTask.Config("BroadcastParticipantsStatesCache" + ".loadFileTransfer")
                task.runnable = CacheLoadRunnable(cache, fileTransfer, 1, payload as HistoryID)
                TaskScheduler.schedule(task)
            }
            else -> {
                (target as ResultProvider).result = fileTransfer
                (payload as CountDownLatch).countDown()
            }
        }
    }

    /**
     * Only a true result dismisses the conversation's three notifications and posts a
     * DispatchRunnable to the UI thread; false does nothing.
     */
    override fun onFinished(isDisplayed: Boolean) {
        val fragment = target as ChatListFragment
        if (isDisplayed) {
            val uri = payload as URI
            com.ixvano.android.msg.notifications.NotificationHelper.getController()
                .dismissNotification(5, NotificationIds.conversationId(uri))
            com.ixvano.android.msg.notifications.NotificationHelper.getController()
                .dismissNotification(7, uri.toString(1).hashCode())
            com.ixvano.android.msg.notifications.NotificationHelper.getController()
                .dismissNotification(14, uri.toString(1).hashCode())
            fragment.runOnUi(DispatchRunnable(fragment, uri, 0))
        }
    }
}
