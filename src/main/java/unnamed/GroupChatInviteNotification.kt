/*
 * Builds the notification for a group chat invite by casting pushData to the invite variant and
 * filling NotificationData with the contact, the group subject and a fixed invited text.
 */
package unnamed

import com.ixvano.android.msg.R
import com.ixvano.android.msg.push.PushNotificationData
import com.dortatra.wcl.ConversationId

class GroupChatInviteNotification(data: PushNotificationData) : PushNotificationBuilder(data) {

    override fun createNotification(): Notification<PushNotification?> {
        val data = pushData as PushNotificationData.GroupChatInvite
        val text = ContextStrings.getString(R.string.group_chat_notification_invited_message, "getString(...)")
        // The id is the hash of the group's conversation id, so repeat invites to one group share
        // an id; a null groupInfo makes the !! throw.
        val notificationData = NotificationData(data.groupInfo!!.convClean.hashCode(), data.contact, data.displayName, data.timestamp,
                ConversationId(data.groupInfo!!.convClean), data.groupInfo!!.subject).apply {
            setSmallIconID(ThemeResolver.get(R.attr.applicationNotificationNewMessageIcon))
            setTicker(text)
            setText(text)
            // The click action receives the data being built, including the fields set above.
            clickAction = createClickAction(this)
            setNumber(1)
            defaults = NotificationHelper.getDefaults()
        }
        return NotificationFactory.create(notificationData)
    }
}
