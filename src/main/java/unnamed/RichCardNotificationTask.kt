/*
 * Builds the push notification for an incoming rich card. It uses a group chat notification when
 * the push carries conversation info and a sender, and a one-to-one chat notification otherwise.
 * In both paths ConfigHolder.showPreview decides whether the body is a formatted preview or a
 * fixed no-preview text. Each notification gets the new-message icon, a count of 1, actions and
 * the auto-cancel flag before applyDefaults and the factory call. Only the one-to-one path sets a
 * ticker title, made from the sender's formatted name or, without a sender, from a chatbot's name.
 */
package unnamed

import android.text.TextUtils
import androidx.annotation.NonNull
import com.ixvano.android.msg.R
import com.ixvano.android.msg.push.PushNotificationData
import com.ixvano.android.msg.push.PushNotificationData.RichCard
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI

class RichCardNotificationTask(data: PushNotificationData) : PushNotificationBuilder(data) {

    @NonNull
    override fun createNotification(): Notification<PushNotification?> {
        // The cast assumes notificationData is a RichCard; any other type throws
        // ClassCastException.
        val pushData: RichCard = notificationData as RichCard
        val conversationInfo = pushData.conversationInfo
        val mediaType = pushData.contentType
        val message = pushData.message
        val pushInfo = pushData.sender
        val notification: PushNotification
        val text: CharSequence

        // The group path needs both conditions; a push with conversation info but no sender takes
        // the else branch and the chatbot naming below.
        if (conversationInfo != null && MessageUtils.hasSender(pushInfo)) {
            if (ConfigHolder.showPreview) {
                text = NotificationHelper.formatPreview(
                    message.text,
                    MediaType(mediaType.description),
                    MessageUtils.senderName(MessageUtils.senderUri(pushInfo!!))
                )
            } else {
                text = COMLibApp.getContext().getString(R.string.notification_chat_no_preview_text)
            }
            // The notification id is the hash of the conversation id, so pushes for the same
            // conversation get the same id.
            notification = GroupChatMessageNotification(
                conversationInfo.conversationId.hashCode(),
                pushData.peer,
                pushData.messageId,
                pushData.timestamp,
                ConversationId(conversationInfo.conversationId),
                conversationInfo.title,
                256
            )

            notification.setSmallIconID(AttributeResolver.resolveAttribute(R.attr.applicationNotificationNewMessageIcon))
            notification.setNumber(1)
            notification.setText(text)
            notification.actions = buildActions(notification)
            notification.autoCancellable = NotificationHelper.isAutoCancellable()
            applyDefaults(notification)
        } else {
            // Without a sender, the preview comes from the message parsed by ChatbotUtils rather
            // than from a sender name.
            if (ConfigHolder.showPreview) {
                if (MessageUtils.hasSender(pushInfo)) {
                    text = NotificationHelper.formatPreview(
                        message.text,
                        MediaType(mediaType.description),
                        MessageUtils.senderName(MessageUtils.senderUri(pushInfo!!))
                    )
                } else {
                    text = NotificationHelper.formatChatbotPreview(ChatbotUtils.parseMessage(message.text))
                }
            } else {
                text = COMLibApp.getContext().getString(R.string.notification_chat_no_preview_text)
            }

            val formatName: CharSequence
            if (MessageUtils.hasSender(pushInfo)) {
                formatName = ChatTextFormatter().format(ChatParams(pushData.peer))
            } else {
                // The chatbot is looked up by the peer address, wrapped as a ConversationId.
                val chatbot: Chatbot? = ChatbotUtils.getChatbot(ConversationId(pushData.peer.address))

                // The name falls back in order: a non-empty display name, then the display string
                // of the URI built from the chatbot's service id, else it stays empty. chatbotName
                // is still empty inside the else branch, so only a null rcsName keeps it empty, as
                // does a missing chatbot.
                var chatbotName: CharSequence? = ""
                if (chatbot != null && !TextUtils.isEmpty(chatbot.displayName())) {
                    chatbotName = chatbot.displayName()
                } else {
                    var rcsName: URI? = null
                    if (chatbot != null) {
                        rcsName = ChatbotsConverter.toUri(chatbot.serviceId())
                    }

                    if (rcsName != null && chatbotName.isNullOrEmpty()) {
                        chatbotName = UriUtils.displayString(rcsName)
                    }
                }
                formatName = chatbotName!!
            }

            // The resolved name fills the format argument of the ticker text.
            val title: String =
                COMLibApp.getContext().getString(R.string.notification_ticker_joyn_chat_new_message, formatName)

            // The id is the hash of the peer address, so one-to-one notifications from the same
            // peer share an id.
            notification = ChatMessageNotification(
                pushData.peer.address.hashCode(),
                pushData.peer,
                true,
                pushData.messageId,
                pushData.timestamp,
                256
            )

            notification.setSmallIconID(AttributeResolver.resolveAttribute(R.attr.applicationNotificationNewMessageIcon))
            notification.setTicker(title)
            notification.setText(text)
            notification.setNumber(1)
            notification.actions = buildActions(notification)
            notification.autoCancellable = NotificationHelper.isAutoCancellable()
            applyDefaults(notification)
        }

        // Every setter and applyDefaults must run before this call, because the factory hands on the
        // notification with the state set so far.
        return NotificationFactory.create(notification)
    }
}
