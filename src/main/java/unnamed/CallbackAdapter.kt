/*
 * Adapts one owner object to four callback interfaces, casting owner to the type each callback
 * needs, so an instance only suits callbacks matching its owner's real type. Delete results are
 * logged; a successful mark-all-displayed dismisses the conversation's notifications; sync
 * completion reveals all group participants; a location list clears the owner's r and schedules a
 * background task with the participants.
 */
package unnamed

import com.ixvano.android.msg.notifications.NotificationsManager
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.GeolocationAPI
import com.dortatra.wcl.api.HistoryAPI

class CallbackAdapter(private val owner: Any) : HistoryAPI.DeleteHistoryCallback, HistoryAPI.MarkAllDisplayedCallback, CompletionCallback, GeolocationAPI.LocationListCallback {
    override fun onDeleteHistory(success: Boolean) { LogUtils.logResult("success=", (owner as BaseChatFragment).logTag, "deleteHistory.deleteFiltered", success) }
    override fun onFinished(success: Boolean) {
        LogUtils.logResult("marked as read; success=", "ChatNotificationUtils", "doMarkAsReadAction.runnable.markAllAsDisplayed", success)
        if (success) {
            // The same notification id is dismissed under the three first arguments 5, 7 and 14.
            val notificationId = NotificationHelper.getNotificationId(owner as URI)
            NotificationsManager.getInstance().dismissNotification(5, notificationId)
            NotificationsManager.getInstance().dismissNotification(7, notificationId)
            NotificationsManager.getInstance().dismissNotification(14, notificationId)
        }
    }
    override fun onSyncComplete() { (owner as GroupChatDetailsFragment).showAllParticipants = true; owner.updateHeaderState(true) }
    override fun onLocationList(participants: List<*>) {
        (owner as LocationViewModel).r.clear()
        val builder = StrandTask.TaskBuilder("LocationViewModel.fetchParticipantsOnMap")
        builder.priority = 6
        builder.mode = 2
        builder.runnable = TaskRunnable5(2, participants, owner)
        TaskScheduler.schedule(builder)
    }
}
