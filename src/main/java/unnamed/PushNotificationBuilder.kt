package unnamed

import android.app.Notification
import android.content.Intent
import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.push.PushNotificationData

/** Builds the notification shown for a received push ([pushData]). */
abstract class PushNotificationBuilder(@JvmField val pushData: PushNotificationData) {

    abstract fun createNotification(): Notification

    /** Opens the conversation of [notification]: its group chat when known, else the chat with its sender. */
    fun createClickAction(notification: PushNotification): Intent {
        val context = COMLibApp.getContext()
        val group = if (notification is ChatMessageBase) {
            CallGroupManager.getInstance().getCallGroup(UriUtils.parse(notification.conversationId.id))
        } else {
            null
        }
        return if (group != null) IntentCreator.createGroupChatIntent(context, group)
        else IntentCreator.createChatIntentWithFallback(context, notification.peerUri)
    }
}
