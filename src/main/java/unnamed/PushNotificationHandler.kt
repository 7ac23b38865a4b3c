package unnamed

import android.content.Context
import android.content.Intent
import com.dortatra.wcl.URI

/**
 * Acts on push notifications: [canHandle] tells whether a notification's info can be acted on,
 * and [openConversation] opens the chat a clicked notification is about.
 */
class PushNotificationHandler {

    /**
     * Opens the chat with [uri] (a group chat when [info] says so), asking it to show the message
     * [messageId]; returns false when no chat screen can be started.
     */
    fun openConversation(context: Context, uri: URI, info: PushNotificationInfo, messageId: PushMessageId): Boolean {
        val intent = Intent(if (info.isGroupChat) ACTION_OPEN_GROUP_CHAT else ACTION_START_CHAT)
            .setPackage(context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .putExtra(EXTRA_PHONE_NUMBER, uri)
            .putExtra(EXTRA_MESSAGE_ID, messageId)
        if (!ActivityLauncher.tryStart(context, intent)) {
            IntentErrorLogger.log("No application to handle intent. ", intent, TAG, "openConversation")
            return false
        }
        return true
    }

    companion object : FeatureModule {
        private const val TAG = "PushNotificationHandler"
        private const val ACTION_START_CHAT = "com.ixvano.android.msg.intent.action.START_CHAT"
        private const val ACTION_OPEN_GROUP_CHAT = "com.ixvano.android.msg.intent.action.OPEN_GROUP_CHAT"
        private const val EXTRA_PHONE_NUMBER = "com.ixvano.android.msg.intent.extra.PHONE_NUMBER"
        private const val EXTRA_MESSAGE_ID = "extra_push_notification_message_id"

        /** Whether the notification's conversation URI is valid, so that an action can apply to it. */
        @JvmStatic
        fun canHandle(info: PushNotificationInfo): Boolean {
            val handled = info.toUri() != null
            if (!handled) {
                AppLog.warn(TAG, "canHandle", "Cannot handle push notification. info=$info")
            }
            return handled
        }
    }
}
