package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI

/**
 * Callback for handling delete operations.
 */
class DeleteScheduledMessageCallback(
        val scheduledMessagesManagerImpl: ScheduleMessagesManagerImpl,
        val deletedHistoryIds: ArrayList<HistoryID>,
        val uriHistoryId: HistoryID,
        val callbacks: ArrayList<HistoryID>,
        val size: Int,
        val scheduleMessagesToReprocess: ArrayList<ChatMessage?>,
        val uri: URI
) : DeleteResultListener{

    /**
     * Records the result for [uriHistoryId]; once [size] results have arrived,
     * the follow-up task is submitted.
     *
     * {@inheritDoc}
     */
    override fun onDeleteResult(success: Boolean) {

        // Only successful deletions are kept for the follow-up task; failures still count toward
        // completion.
        if (success) {
            deletedHistoryIds.add(uriHistoryId)
        }
        // Each result is counted once in the shared list. With size results of 3, the third call
        // to arrive submits the task.
        callbacks.add(uriHistoryId)

        // Check if all the Callback is done or not.
        if (callbacks.size == size) {
            val taskBuilder = StrandTask.TaskBuilder("ScheduleMessagesManagerImpl.deleteScheduledMessages.2")
            taskBuilder.runnable = UiTaskRunnable(scheduledMessagesManagerImpl, deletedHistoryIds,
                    scheduleMessagesToReprocess, uri)
            TaskScheduler.submit(taskBuilder)
        }
    }
}
