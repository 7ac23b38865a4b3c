package unnamed

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.ixvano.android.msg.R
import com.ixvano.android.msg.notifications.NotificationBroadcastReceiver
import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.push.PushNotificationData

/** Builds the notification shown for a received push ([pushData]). */
abstract class PushNotificationBuilder(@JvmField val pushData: PushNotificationData) {

    /** The push the notification is built for (same as [pushData]). */
    val notificationData: PushNotificationData
        get() = pushData

    /** The notification built, once it is ready. */
    abstract fun createNotification(): Notification<PushNotification?>

    /**
     * The action buttons of [notification]: "mark as read", which the notification receiver
     * handles for the conversation of the push.
     */
    fun buildActions(notification: PushNotification): MutableList<NotificationCompat.Action> {
        val context = COMLibApp.getContext()
        val info = PushNotificationInfo(notification.conversationId.id, notification is ChatMessageBase)
        val intent = Intent(context, NotificationBroadcastReceiver::class.java)
            .setAction("push_notification_mark_as_read")
            .putExtra("extra_push_notification_info", info)
        val pendingIntent = PendingIntent.getBroadcast(context, notification.id, intent,
            ActivityUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, false))
        return arrayListOf(NotificationCompat.Action(0, context.getString(R.string.notification_action_mark_as_read), pendingIntent))
    }

    /** Sets the alert defaults of the user's settings and the conversation to open on a tap. */
    fun applyDefaults(notification: PushNotification) {
        notification.defaults = NotificationHelper.getDefaults()
        notification.clickAction = createClickAction(notification)
    }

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
