/*
 * Callback given a Boolean: when true it builds and posts a group chat invitation notification for
 * the captured group chat, and when false it does nothing. The notification is keyed by the group
 * URI, opens the group chat, cancels on tap and carries the chat's timestamp with a count of one.
 * When a notification request is present, silent settings are applied and its interceptor may
 * suppress posting; without one the notification is always posted. The result is always Unit.
 */
package unnamed;

import android.content.Intent;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.notifications.NotificationCenter;
import com.ixvano.android.msg.notifications.NotificationDefaults;
import com.dortatra.wcl.COMLibApp;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class GroupChatInviteNotifier implements Function1 {
    public final GroupChatInfo $groupChat;

    public final NotificationRequest $listener;

    public GroupChatInviteNotifier(GroupChatInfo groupChat, NotificationRequest listener) {
        $groupChat = groupChat;
        $listener = listener;
    }

    @Override
    public final Object invoke(Object b) {
        Boolean isEnabled = (Boolean) b;
        // Unboxing a null argument here throws NullPointerException.
        if (isEnabled) {
            StringBuilder builder = new StringBuilder();
            builder.append("GC subject=");
            GroupChatInfo groupChat = $groupChat;
            // Logs the group subject under the ChatManager tag before the notification is built.
            SharedModuleDataListener.appendAndLog(builder, groupChat.subject, "ChatManager",
                    "showInviteGroupChatMessageNotification");
            String eventText =
                    COMLibApp.getContext().getString(R.string
                            .group_chat_notification_invited_message);
            Intent notifyActionIntent =
                    NotificationHelper.createGroupChatIntent(groupChat);

            ChatNotification notificationBuilder;
            // The key comes from the group URI, so invitations for the same group share a key.
            notificationBuilder = new ChatNotification(NotificationHelper.getNotificationKey(groupChat.uri), groupChat);
            notificationBuilder.setSmallIconID(AttributeResolver.INSTANCE.resolve(R.attr.applicationNotificationNewMessageIcon));
            notificationBuilder.setTicker(eventText);
            notificationBuilder.setText(eventText);
            notificationBuilder.contentIntent = notifyActionIntent;
            notificationBuilder.autoCancel = true;
            notificationBuilder.setTimeStamp(groupChat.timestamp.getTime());
            notificationBuilder.setNumber(1);
            notificationBuilder.channelId = NotificationHelper.getChannelId();
            NotificationDefaults.apply(notificationBuilder);

            ChatNotificationActions nBuilder = new ChatNotificationActions(notificationBuilder);
            NotificationRequest listener = $listener;
            if (listener != null) {
                // Silent configuration runs before interception, so the interceptor sees the
                // already configured builder.
                SilentNotificationHelper.configureSilent(COMLibApp.getContext(),
                        notificationBuilder, listener);
                // A true result from the interceptor means the notification is not posted.
                boolean shouldSkipNotification = ((NotificationPolicy.Interceptor) listener.interceptor)
                        .intercept(notificationBuilder, nBuilder);
                if (!shouldSkipNotification) {
                    NotificationCenter.getInstance().createNotification(notificationBuilder, nBuilder);
                }
            } else {
                NotificationCenter.getInstance().createNotification(notificationBuilder, nBuilder);
            }
        }
        return Unit.INSTANCE;
    }
}
