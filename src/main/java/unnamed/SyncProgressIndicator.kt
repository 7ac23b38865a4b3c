package unnamed

import android.view.View

/** Shows the progress of the message synchronisation at the top of a chat list. */
object SyncProgressIndicator {

    /** Shows [progress] (percent) in the progress bar of [view]; 0 and 100 hide it. */
    @JvmStatic
    fun update(progress: Int, view: View?) {
        ChatListAnnouncementHelper.updateSyncProgressLayout(progress, view)
    }
}
