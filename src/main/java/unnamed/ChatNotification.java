package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.URI;

/**
 * The notification of a group chat: an invite to it (titled with the group's subject) or a new
 * message in it ({@link #message}, shown with its formatted text). Beside what a
 * {@link ChatNotificationBuilder} shows it carries the time, the count, the channel, the intent
 * run when it is dismissed and a delay before it is shown.
 */
public class ChatNotification extends ChatNotificationBuilder {
    /** Type of chat notifications (the same as the single chat ones). */
    private static final int TYPE_CHAT = 6;

    /** The group the notification is about. */
    public final GroupChatInfo groupChat;

    /** Whether tapping the notification removes it. */
    public boolean autoCancel = true;

    /** The channel the notification is posted on; null keeps the channel it was created with. */
    public String channelId;

    /** Who sent the message shown, or null (invites). */
    public URI sender;

    /** Run when the user dismisses the notification, or null. */
    public Intent deleteIntent;

    private long timeStamp;
    private int number;
    private long displayDelay;

    /** The invite notification of [groupChat], posted under [id]. */
    public ChatNotification(int id, GroupChatInfo groupChat) {
        super(TYPE_CHAT, id, null);
        this.groupChat = groupChat;
    }

    /** The notification of [message] (shown as [text]) in [groupChat], posted under [id]. */
    public ChatNotification(int id, GroupChatInfo groupChat, GroupChatMessage message, CharSequence text) {
        super(TYPE_CHAT, id, message);
        this.groupChat = groupChat;
        conversation = groupChat.uri;
        setTicker(text);
        setText(text);
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    /** How long to wait before showing the notification, in milliseconds. */
    public void setDisplayDelay(long displayDelay) {
        this.displayDelay = displayDelay;
    }

    public long getDisplayDelay() {
        return displayDelay;
    }

    @NonNull
    @Override
    public NotificationCompat.Builder build(@NonNull Context context) {
        NotificationCompat.Builder builder = super.build(context);
        if (groupChat != null) {
            builder.setContentTitle(groupChat.subject);
        }
        builder.setAutoCancel(autoCancel);
        if (timeStamp > 0) {
            builder.setWhen(timeStamp);
            builder.setShowWhen(true);
        }
        if (number > 0) {
            builder.setNumber(number);
        }
        if (channelId != null) {
            builder.setChannelId(channelId);
        }
        if (deleteIntent != null) {
            // The receiver's dismiss action is told which notification went.
            Intent dismissed = new Intent(deleteIntent).putExtra("notification_dismiss_id", getId())
                    .putExtra("notification_dismiss_id_status", getType());
            builder.setDeleteIntent(PendingIntent.getBroadcast(context, getId(), dismissed,
                    ActivityUtils.pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT, false)));
        }
        return builder;
    }
}
