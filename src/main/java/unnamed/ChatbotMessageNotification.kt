/*
 * Notification for a chatbot message that can show a picture preview of an attached file and can
 * be saved as JSON for a later restore. While resumed, it listens for privacy and configuration
 * updates, and also for file-transfer updates when a history id is present; pausing removes those
 * listeners. Each file-transfer update, plus the current transfer info on resume, feeds the
 * preview, which is built at most once. A configuration change schedules a notification task
 * instead of updating directly.
 */
package unnamed

import android.graphics.BitmapFactory
import android.text.TextUtils
import com.ixvano.android.msg.notifications.NotificationUpdater
import com.ixvano.android.msg.privacy.AppPrivacyManager
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.Configuration
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.sdk.filestore.FileStore
import org.json.JSONException
import org.json.JSONObject

class ChatbotMessageNotification(
    recipientId: Int,
    @JvmField val message: ChatbotMessage,
    @JvmField val historyId: HistoryID?
) : BaseMessageNotification(5, recipientId, message.peer, true),
    AppPrivacyListener,
    ConfigManager.RegistryListener,
    FileTransferMonitor.Listener
{

    init {
        tag = "ChatbotMessageNotification"
        setTimeStamp(message.historyTimestamp.time)
    }

    // Type 256 with the message id; getJsonForRestore writes the same pair.
    override fun getNotificationHistoryId(): HistoryID? = HistoryID(256, message.id)

    override fun onConfigurationUpdated(configuration: Configuration, ui: Boolean) {
        Task.TaskBuilder(tag).apply {
            runnable = NotificationTaskRunnable(this@ChatbotMessageNotification, 2)
            TaskScheduler.schedule(this)
        }
    }

    fun updateFilePreview(info: FileTransferInfo?) {
        if (info != null && bigPictureStyle == null) {

            val targetWidth = ActivityUtils.dpToPx(300.0f).toInt()
            // Height keeps a 1.79 ratio: if dpToPx gives 900, the target is 900 by 502 pixels.
            val targetHeight = (targetWidth / 1.79f).toInt()

            // Get the thumbnail path, which is more desired
            var path: String? = FileStore.fullpath(info.thumbnailPath)
            val filePath: String? = FileStore.fullpath(info.filePath)
            if (TextUtils.isEmpty(path)) {
                // Use the file path
                path = filePath
            }

            // Null only when the thumbnail path was empty and the file path is null.
            if (path == null) {
                return
            }

            val resolvedPath = FileManagerProvider.get().resolvePath(path)
            // An empty resolved path means the file is not on disk yet; a later transfer update
            // calls this again while no preview is set.
            if (resolvedPath.isEmpty()) {
                AppLog.debug(tag, "updateFtPreview", "Discard update: file doesn't yet exist. path=$path")
                return
            }

            val bitmap = BitmapHelper.decodeSampled(resolvedPath, targetWidth, targetHeight, BitmapFactory.Options())

            // A failed decode leaves the preview unset, so a later update can try again.
            if (bitmap != null) {
                setBigPictureStyle(bitmap)
                NotificationUpdater.updatePreview(this, true)
                notifyNotificationChanged()
            }
        }
    }

    override fun onFileTransferUpdated(fileInfo: FileTransferInfo) {
        updateFilePreview(fileInfo)
    }

    override fun getJsonForRestore(): JSONObject? {
        return JSONObject().also { json ->
            try {
                json.put("history_type", 256)
                json.put("history_id", message.id)
                json.put("numbers", number)
                json.put("timestamp", timeStamp)
                json.put("alert_timestamp", alertTimestamp)
                json.put("is_bot", true)
                json.put("messages", getMessageList())
            } catch (e: JSONException) {
                AppLog.reportException(IllegalStateException("getJsonForRestore error", e))
                // Because also is inline, this returns null from getJsonForRestore itself, not a
                // partly filled object.
                return null
            }
        }
    }

    override fun onPause() {
        super.onPause()
        AppPrivacyManager.getInstance().removeListener(this)
        ConfigManager.instance.unregisterListener(this)
        if (historyId != null) {
            FileTransferMonitor.getInstance().listeners.remove(this)
        }
    }

    override fun onResume() {
        super.onResume()
        AppPrivacyManager.getInstance().addListener(this)
        ConfigManager.instance.registerListener(this)
        // Registering and then reading the current info means a transfer that has already finished
        // still produces a preview.
        if (historyId != null) {
            FileTransferMonitor.getInstance().addListener(historyId, this)
            updateFilePreview(FileTransferMonitor.getInstance().getFileTransferInfo(historyId))
        }
    }
}
