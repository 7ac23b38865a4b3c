package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.ixvano.android.msg.notifications.NotificationHelper

/**
 * Shows the failed MMS [notification] of a group transfer once the group chat is loaded, opening
 * that group's conversation (the default screen when the group is not found).
 */
class MmsFailedGroupCallback(val fileTransfer: FileTransferInfo, val notification: WmcNotification) : ValueConsumer {
    override fun accept(group: CallGroup?) {
        if (group != null) {
            notification.conversationIntent = NotificationIntents.createConversationIntent(fileTransfer.peer)
        }
        NotificationHelper.getInstance().createNotification(notification)
    }
}
