package unnamed

import android.content.Intent
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.ixvano.android.msg.R
import com.ixvano.android.msg.TabNavActivity
import com.ixvano.android.msg.notifications.NotificationHelper

/**
 * Tells the user that an outgoing [message] was not delivered, once the dispatcher said it is to
 * be told (a true result). With a [sendCallback] the notification is made silent and offered to its
 * policy first.
 */
class MessageResendListener(@JvmField val message: ChatMessage, @JvmField val sendCallback: SendCallback?) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        if (result != true) {
            return
        }
        val context = COMLibApp.getContext()
        val text = context.getString(R.string.chat_message_not_delivered_notification)
        val builder = ChatNotificationBuilder(TYPE_UNDELIVERED, message.peer.toString(1).hashCode(), message)
        builder.setSmallIconID(ThemeResolver.resolveResourceId(R.attr.applicationNotificationNewMessageIcon))
        builder.setTicker(text)
        builder.setText(text)
        val intent = Intent(context, TabNavActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        intent.putExtra("com.ixvano.android.msg.intent.extra.PHONE_NUMBER", message.peer)
        builder.contentIntent = intent
        val validator = NotificationCallback(builder)
        val callback = sendCallback
        if (callback != null) {
            SilentNotificationHelper.configureSilent(context, builder, callback)
            val handler = callback.notificationPolicy as? NotificationDispatchPolicy.Handler
            if (handler != null && handler.handle(builder, validator)) {
                return
            }
        }
        NotificationHelper.getInstance().createNotification(builder, validator)
    }

    companion object {
        /** Type of the notification of undelivered messages (dismissed by the peer's hash). */
        const val TYPE_UNDELIVERED = 7
    }
}
