/*
 * Runs one of five fixed actions on the target, chosen by actionId, or invokes the target as a
 * function for any other id. Most branches are a single call. Branch 3 does most of the work. It
 * takes the handler's queued notifications and sorts each supported one into one of two lists. It
 * schedules one background loader per non-empty list, then blocks up to five seconds on a latch
 * sized to the total. After that it hands whatever was gathered to the restored callback and
 * drains the handler's queue of pending actions.
 */
package unnamed

import com.ixvano.android.msg.calls.ui.CallsLogFragment
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.filetransfer.FileTransferManager
import com.ixvano.android.msg.media.ui.AudioPlayerActivity
import com.ixvano.android.msg.utils.ConfigUtils
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryEntryData
import com.witsoftware.libs.notifications.NotificationToRestore
import com.witsoftware.libs.notifications.callbacks.INotificationsRestoredCallback
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// Runs one of several small actions on the target, selected by actionId
class DispatchRunnable6(
    @JvmField val target: Any?, @JvmField val actionId: Int
) : Runnable {
    /**
     * Each branch casts target to the type that branch needs, so a target of the wrong type for
     * the given actionId throws ClassCastException.
     */
    override fun run() {
        val target = target
        when (actionId) {
            0 -> (target as AudioPlayerActivity).updatePlaybackState()
            1 -> {
                (target as CallsLogFragment).reloadCallLog()
                // The call log is reloaded either way; the layout update runs only when the
                // feature check passes.
                if (ConfigUtils.isFeatureEnabled()) {
                    (target as CallsLogFragment).updateLayout()
                }
                // The toolbar can be absent, so the menu refresh is skipped when getCustomToolbar
                // returns null.
                val toolbarFunc: CustomToolbar? = (target as CallsLogFragment).getCustomToolbar()
                if (toolbarFunc != null) {
                    toolbarFunc.refreshMenu()
                }
            }
            2 -> {
                // The history entry must be a HistoryEntryData whose data is a FileTransferInfo,
                // or a cast throws before any transfer starts.
                val entryData = HistoryEntryUtils.getHistoryEntry(
                    target as ChatbotMessage
                ) as HistoryEntryData
                FileTransferManager.startTransfer(entryData.data as FileTransferInfo)
            }
            3 -> {
                val handler = target as NotificationsRestoreHandler
                // The list is read and the field nulled right away, so the same batch is not
                // consumed again from this field; the !! throws if no list is set.
                val deletionValues: List<NotificationToRestore> = handler.notificationsToRestore!!
                handler.notificationsToRestore = null
                val chatBotMessages = ArrayList<ChatbotMessage>()
                val historyEntries = ArrayList<ChatbotMessage>()
                // Lets each loader look up the RestoreEntry for a message it receives in its list.
                val restoreEntriesMap = HashMap<ChatbotMessage, RestoreEntry>()

                // for each extracted notification, try to create the appropriate RestoreEntries
                // and add them on the respective lists (chatbot, history entries)
                for (notificationToRestore: NotificationToRestore in deletionValues) {
                    val restoreEntry: RestoreEntry
                    when (notificationToRestore.getType()) {
                        // Known but unsupported types are only reported and skipped, so they add
                        // nothing to the latch count.
                        0, 1, 3, 4, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25 -> {
                            Logger.report(
                                UnsupportedOperationException(
                                    "Unsupported NotificationRestore type=" + notificationToRestore.getType()
                                )
                            )
                        }

                        2, 5, 6, 7 -> {
                            restoreEntry = RestoreEntry(
                                notificationToRestore,
                                handler.validatorCallback
                            )
                            restoreEntriesMap.put(restoreEntry.entry, restoreEntry)
                            // Chatbot entries whose entry type is not 256 go to historyEntries;
                            // every other entry, including all non-chatbot ones, goes to
                            // chatBotMessages.
                            if (restoreEntry.isChatbot && restoreEntry.entry.getEntryType() != 256) {
                                historyEntries.add(restoreEntry.entry)
                            } else {
                                chatBotMessages.add(restoreEntry.entry)
                            }
                        }

                        else -> {
                            // Any type not listed above, such as 8 or 26, is reported as invalid
                            // and skipped.
                            Logger.report(
                                IllegalStateException(
                                    "Invalid NotificationRestore type=" + notificationToRestore.getType()
                                )
                            )
                        }
                    }
                }

                // For notifications of types 2, 5 and 9, type 9 is skipped, so the count is 2: the
                // list is created with capacity 2 and the latch starts at 2.
                val notificationsQuantity =
                    historyEntries.size + chatBotMessages.size

                // initialize members necessary to control the remaining execution
                handler.pendingNotifications =
                    ArrayList<Any>(notificationsQuantity)
                handler.pendingLatch = CountDownLatch(notificationsQuantity)

                // load the information necessary to create the notifications
                // this information is asynchronous, so... let's retrive information based on the available history entries
                if (!historyEntries.isEmpty()) {
                    // A loader is scheduled only for a non-empty list; if both lists are empty the
                    // latch starts at 0 and the await below returns at once.
                    val builder =
                        BackgroundTask.TaskBuilder("NotificationsRestoreHandler.loadChatBotMessages")
                    builder.priority = 6
                    builder.runnable =
                        ChatBotMessagesLoader(
                            handler, historyEntries, 1,
                            restoreEntriesMap
                        )
                    TaskScheduler.schedule(builder)
                }
                if (!chatBotMessages.isEmpty()) {
                    val builder =
                        BackgroundTask.TaskBuilder("NotificationsRestoreHandler.loadHistoryEntries")
                    builder.priority = 6
                    builder.runnable =
                        HistoryEntriesLoader(
                            handler,
                            restoreEntriesMap,
                            chatBotMessages
                        )
                    TaskScheduler.schedule(builder)
                }
                // The await ends after five seconds even if the count has not reached zero, and an
                // interrupt is only logged, so the hand-off below runs in every case.
                try {
                    // wait for 5 seconds for all responses from all requests
                    handler.pendingLatch!!.await(5000L, TimeUnit.MILLISECONDS)
                } catch (e: InterruptedException) {
                    Logger.error(
                        "NotificationsRestoreHandler",
                        "waitForNotificationsToLoad",
                        "e=$e"
                    )
                }
                // Checking the count, clearing the fields and calling the callback all happen
                // inside one lock on validatorCallback.
                synchronized(handler.validatorCallback, {
                    // log if there are still pending responses
                    if (handler.pendingLatch!!.getCount() > 0) {
                        Logger.error(
                            "NotificationsRestoreHandler",
                            "waitAndSendRestoreCompletedEvent",
                            "mNotificationsLoadingCountDown is not 0. count=" + handler.pendingLatch!!.getCount()
                        )
                    }
                    handler.pendingLatch = null
                    // The list is read before the field is nulled, so the callback receives
                    // whatever the list holds at this point, even after a timeout.
                    val restoredNotifications: List<Any>? =
                        handler.pendingNotifications
                    handler.pendingNotifications = null
                    val restoredCallback: INotificationsRestoredCallback? =
                        handler.restoredCallback
                    if (restoredCallback != null) {
                        restoredCallback.onNotificationsRestored(restoredNotifications)
                    } else {
                        Logger.error(
                            "NotificationsRestoreHandler",
                            "waitAndSendRestoreCompletedEvent",
                            "Invalid NotificationsRestoredCallback callback"
                        )
                    }
                    // Clearing the callback after use means this path can call it only once per
                    // handler.
                    handler.restoredCallback = null
                })
                // set this task as finished and dispatch all actions that might be in queue
                handler.handled = true
                // handled is set before the queue is drained; all queued actions run in order and
                // the queue is cleared afterwards, inside the same lock.
                synchronized(handler.queue, {
                    for (action in handler.queue as List<PendingAction>) {
                        action.execute()
                    }
                    handler.queue.clear()
                })
            }

            // Fails the preprocessor's result with a fixed cancellation message; the target's
            // result must be a SettableResult.
            4 -> ((target as PreProcessorCallback).result as SettableResult).fail(RuntimeException("User canceled the operation, because of some files are greater than the warn size"))

            else -> (target as Function0<*>).invoke()
        }
    }
}
