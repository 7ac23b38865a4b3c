/*
 * Coordinates notification restoration with the control manager's connection. Construction
 * registers as a control listener and, if already connected, starts restoration at once; otherwise
 * onStateChanged starts it on a connected state. The controller hands back the notifications
 * through onNotificationToRestore, which stores them with their callback and schedules restoreTask
 * on a named strand. That task is gated by canRestore, so it needs both the restoring flag and a
 * received list. The companion routes a restored chatbot message to file-transfer, location or
 * chatbot handling by its entry type.
 */
package unnamed

import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.core.util.Pair

import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.ixvano.android.msg.control.ControlManager
import com.ixvano.android.msg.filetransfer.FileTransferManager
import com.ixvano.android.msg.location.LocationManager
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.Location
import com.witsoftware.libs.notifications.NotificationController
import com.witsoftware.libs.notifications.NotificationToRestore
import com.witsoftware.libs.notifications.callbacks.INotificationsRestoreCallback
import com.witsoftware.libs.notifications.callbacks.INotificationsRestoredCallback
import com.witsoftware.libs.notifications.callbacks.IValidator

import java.util.concurrent.CountDownLatch

class NotificationsRestoreHandler(val notificationController: NotificationController) :
    INotificationsRestoreCallback, ControlListener {
    @Volatile
    var handled = false
    var notificationsToRestore: List<NotificationToRestore>? = null
    var restoredCallback: INotificationsRestoredCallback? = null
    var pendingNotifications: ArrayList<Any>? = null

    @Volatile
    var pendingLatch: CountDownLatch? = null

    /**
     * This is the strand task's condition; it holds only after restoration has started and a
     * notification list has been stored.
     */
    val canRestore: TaskCondition = object : TaskCondition {
        override fun isMet(): Boolean {
            return restoring && notificationsToRestore != null
        }
    }

    val restoreTask = DeferredRunnable(this, 3)

    /**
     * Accepts a notification only while pendingLatch is set: it stores the notification with its
     * validator as a Pair, counts the latch down and returns true. With no latch it returns false.
     * pendingNotifications must be non-null whenever pendingLatch is set, or the add throws.
     */
    val validatorCallback: NotificationValidator = object : NotificationValidator {
        override fun validate(
            @NonNull notification: CallNotificationBuilder,
            @Nullable validator: IValidator?
        ): Boolean {
            // Locking the validator object makes concurrent validate calls add to the list and
            // count down one at a time.
            synchronized(this) {
                if (null != pendingLatch) {
                    pendingNotifications!!.add(Pair(notification, validator))
                    pendingLatch!!.countDown()
                    return true
                }
            }
            return false
        }
    }

    val queue = ArrayList<Any>()

    @Volatile
    var restoring = false

    init {
        (ControlManager.getInstance() as ControlManagerImpl).addListener(this)
        if ((ControlManager.getInstance() as ControlManagerImpl).isConnected) {
            (ControlManager.getInstance() as ControlManagerImpl).addStateListener(this)
            // restoring is set before startNotificationsRestoration, so canRestore can pass as
            // soon as a list arrives.
            restoring = true
            notificationController.startNotificationsRestoration(this)
        }
    }

    fun scheduleRestore() {
        val builder = StrandTask.TaskBuilder("NotificationsRestoreHandler.scheduleRestore")
        builder.setCondition(canRestore)
        builder.strand = Strand.StrandFactory.create("NotificationsRestoreHandler")
        builder.setRunnable(restoreTask)
        WmcTaskDispatcher.execute(StrandTask(builder))
    }

    override fun onNotificationToRestore(
        @NonNull notifications: List<NotificationToRestore>, @NonNull callback: INotificationsRestoredCallback
    ) {
        notificationsToRestore = notifications
        restoredCallback = callback
        // Scheduling after both fields are assigned lets canRestore see the list; until restoring
        // is true the task's condition stays unmet.
        scheduleRestore()
    }

    override fun onStateChanged(@NonNull state: ControlManagerImpl.State) {
        // States other than connected are ignored. A connected state registers the state listener,
        // starts restoration again and schedules another restore task each time it arrives.
        if (!(ControlManager.getInstance() as ControlManagerImpl).isConnected) {
            return
        }
        (ControlManager.getInstance() as ControlManagerImpl).addStateListener(this)
        restoring = true
        notificationController.startNotificationsRestoration(this)
        scheduleRestore()
    }

    companion object {
        @JvmStatic
        fun handleNotificationRestore(@NonNull chatTarget: ChatTarget, @NonNull message: ChatbotMessage) {
            // Entry types 2, 16384 and 1 go to file-transfer, location and chatbot handling; any
            // other type is ignored.
            when (message.content.entryType) {
                2 -> {
                    if (message.content.entryType == 2) {
                        Logger.debug(
                            "FileTransferManager", "handleNotificationRestore",
                            "chatbotMessage=" + LogFormatter.format(message)
                        )
                        // The entry data is cast to FileTransferInfo, so a payload of another type
                        // throws ClassCastException. The displayed flag, chat target and message
                        // target come from the message.
                        FileTransferManager.restoreFileTransfer(
                            HistoryEntryUtils.getEntryData(message).data as FileTransferInfo,
                            message.displayed,
                            false,
                            true,
                            false,
                            chatTarget,
                            MessageTargets.targetOf(message)
                        )
                    }
                }

                16384 -> {
                    if (message.content.entryType == 16384) {
                        Logger.debug(
                            "LocationManager", "handleNotificationRestore",
                            "chatbotMessage=" + LogFormatter.format(message)
                        )
                        // Same pattern for locations: the entry data must be a Location, and the
                        // three flags differ from the file-transfer call.
                        LocationManager.restoreLocation(
                            HistoryEntryUtils.getEntryData(message).data as Location,
                            message.displayed,
                            true,
                            false,
                            false,
                            chatTarget,
                            MessageTargets.targetOf(message)
                        )
                    }
                }

                1 -> {
                    if (message.content.entryType == 1) {
                        Logger.debug(
                            "ChatbotsManager", "handleNotificationRestore",
                            "chatbotMessage=" + LogFormatter.format(message)
                        )
                        ChatbotsManager.sendChatbotMessage(chatTarget, message, false)
                    }
                }

                else -> {}
            }
        }
    }
}
