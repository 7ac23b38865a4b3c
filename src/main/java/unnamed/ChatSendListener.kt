/*
 * Turns the dispatcher's decision into a notification for one received message. It builds it with
 * the message's display text, an intent that opens the chat with the peer, and a silent flag. With
 * a send callback, SilentNotificationHelper configures the builder first and a Handler policy may
 * take the notification over; otherwise the notification helper posts it.
 */
package unnamed

import android.content.Intent
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.ixvano.android.msg.R
import com.ixvano.android.msg.TabNavActivity
import com.ixvano.android.msg.chats.ChatManager
import com.ixvano.android.msg.notifications.NotificationHelper

/**
 * Shows the notification of a received one-to-one [message] once the dispatcher decided how
 * ([ChatDisplayPolicy.Decision]): not at all, silently or with alert. With a [sendCallback] the
 * notification is made silent and offered to its policy first.
 */
class ChatSendListener(@JvmField val message: ChatMessage, @JvmField val sendCallback: SendCallback?) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // Any result that is not a Decision, null included, counts as DONT_SHOW, so nothing is
        // shown.
        val decision = result as? ChatDisplayPolicy.Decision ?: ChatDisplayPolicy.Decision.DONT_SHOW
        if (decision == ChatDisplayPolicy.Decision.DONT_SHOW) {
            return
        }
        val context = COMLibApp.getContext()
        val content = ChatManager.getDisplayContent(message)
        val builder = ChatNotificationBuilder(TYPE_MESSAGE, NotificationIds.forPeer(message.peer), message)
        builder.setSmallIconID(ThemeResolver.resolveResourceId(R.attr.applicationNotificationNewMessageIcon))
        builder.setTicker(content)
        builder.setText(content)
        val intent = Intent(context, TabNavActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses a TabNavActivity already on top, handing it this
        // intent, instead of stacking a new one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.action = "com.ixvano.android.msg.intent.action.START_CHAT"
        intent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", message.peer)
        builder.contentIntent = intent
        builder.conversation = message.peer
        builder.vibrate = NotificationUtils.getVibrateMode()
        // Only SHOW_SILENT sets silent; every other decision that reaches here leaves it false.
        builder.silent = decision == ChatDisplayPolicy.Decision.SHOW_SILENT
        // The same validator goes to the policy handler and to the notification helper.
        val validator = NotificationCallback(builder)
        val callback = sendCallback
        if (callback != null) {
            SilentNotificationHelper.configureSilent(context, builder, callback)
            val handler = callback.notificationPolicy as? NotificationDispatchPolicy.Handler
            // A handler returning true has taken the notification, so the helper must not create
            // it a second time.
            if (handler != null && handler.handle(builder, validator)) {
                return
            }
        }
        // Reached with no callback, no Handler policy, or a handler that returned false.
        NotificationHelper.getInstance().createNotification(builder, validator)
    }

    companion object {
        /** Type of the notification of new messages (dismissed with [NotificationIds.forPeer]). */
        const val TYPE_MESSAGE = 5
    }
}
