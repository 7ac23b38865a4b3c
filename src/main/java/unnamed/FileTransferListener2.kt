/*
 * Implements four unrelated callback interfaces in one class, so a single instance can be handed
 * to each API. onFile decides whether an MMS-failure notification is shown. A null transfer
 * triggers an assertion failure, and outgoing or non-MMS transfers are only logged. An incoming
 * MMS gets a notification on the general channel. onFinished tells every registered restore
 * listener that a file was restored. The chatbot members clear the stored location preference and
 * report the location-sharing feature flag.
 */
package unnamed

import com.ixvano.android.msg.R
import com.ixvano.android.msg.backup.BackupManager
import com.ixvano.android.msg.notifications.NotificationChannels
import com.ixvano.android.msg.notifications.WmcNotificationManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.GroupChatUtils
import com.dortatra.wcl.api.ConversationAPI
import com.dortatra.wcl.api.backup.RestoreProcessData

/**
 * Shared callback for file transfer lookups, restored files and the chatbot location setting.
 */
class FileTransferListener2 : RestoreProcessData.FinishedFTCallback, ConversationAPI.FileCallback,
        ChatbotSettingAction, PreviewEventListener {
    override fun shareLocation() {
        // Clears the location-sharing setting by deleting its key rather than writing a value.
        PreferenceStore.getInstance(false)
                .remove("chatbot_share_my_location")
    }

    override fun isAvailable(): Boolean {
        // Availability depends on the feature flag alone.
        return FeatureFlags.isChatbotLocationSharingEnabled()
    }

    override fun onFile(fileTransfer: FileTransferInfo?) {
        // Checks run in order: null, then direction, then file type. Only a transfer that passes
        // all three reaches the notification branch.
        if (fileTransfer == null) {
            Assertions.fail("Unable to obtain FT")
        } else if (!fileTransfer.isIncoming) {
            AppLog.debug("FileTransferManager", "showMmsFailedNotification",
                    "FT with ID " + fileTransfer.id + " is not an incoming FT")
        } else if (!FileTypeUtils.isMms(fileTransfer.fileType)) {
            AppLog.debug("FileTransferManager", "showMmsFailedNotification",
                    "FT with ID " + fileTransfer.id + " is not an MMS")
        } else {
            AppLog.debug("FileTransferManager", "showMmsFailedNotification",
                    "Showing notification for " + IntentDescriber.describe(fileTransfer))
            // The channel and texts are resolved through the application context.
            val channelId: String = NotificationChannels.getChannelId(COMLibApp.getContext(),
                    "GENERAL_NOTIFICATION_CHANNEL")
            val notification = WmcNotification(29, -1599618307, channelId)
            notification.setTitle(COMLibApp.getContext().getString(R.string.mms_received_failed_notification_title))
            notification.setText(COMLibApp.getContext().getString(R.string.mms_received_failed_notification_message))
            notification.setSmallIconID(ThemeResolver.getResourceId(R.attr.applicationNotificationIcon))
            notification.defaultIntent = NotificationIntents.createDefaultIntent()
            // Auto-cancel removes the notification once the user taps it.
            notification.setAutoCancel(true)
            // For a group peer, the conversation intent and the posting are not done here. The
            // notification is handed to MmsFailedGroupCallback with the transfer instead.
            if (GroupChatUtils.isGroupChatURI(fileTransfer.peer)) {
                // Group chats need their details loaded before the notification is shown
                GroupChatManager.getInstance().loadGroupChat(fileTransfer.peer,
                        MmsFailedGroupCallback(fileTransfer, notification))
            } else {
                val peer = fileTransfer.peer
                // A one-to-one peer gets its conversation intent set directly, and the
                // notification is posted immediately.
                notification.conversationIntent = NotificationIntents.createConversationIntent(peer)
                WmcNotificationManager.getInstance().createNotification(notification)
            }
        }
    }

    /**
     * Both arguments are ignored, so every listener is notified whether or not the restore
     * succeeded.
     */
    override fun onFinished(fileTransferInfo: FileTransferInfo, result: Boolean) {
        for (listener in BackupManager.restoreListeners) {
            listener.onFileRestored()
        }
    }

    companion object {
        /**
         * Returns a builder holding [prefix], [number] and [suffix] in that order.
         */
        @JvmStatic
        fun buildWithNumber(prefix: String, suffix: String, number: Long): StringBuilder {
            // The number goes between prefix and suffix even though it is the last parameter. For
            // example, ("id=", ";", 42) yields "id=42;".
            return StringBuilder(prefix).append(number).append(suffix)
        }
    }
}
