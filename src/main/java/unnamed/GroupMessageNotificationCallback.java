/*
 * Turns a group chat message into a chat notification once the group's info is loaded: the
 * constructor keeps the message, an optional silent callback and the update mode, and
 * onGroupChatInfo uses them. It formats the message text with its tagged participants, fills in
 * the sender, icon, open and delete intents and a display delay, and tracks the notification. Then
 * it either hands the notification to the silent callback's interceptor or publishes it under the
 * group's uri.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.WmcApplication;
import com.ixvano.android.msg.chats.ChatManager;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that notifies the user about the new group chat message.
 */
public final class GroupMessageNotificationCallback implements ValueConsumer
{
    public final GroupChatMessage message;
    /**
     * May be null; when set, the notification is configured as silent and offered to its
     * interceptor before it is published.
     */
    public final SilentNotificationCallback callback;
    /**
     * Only FORCE_UPDATE makes the publisher receive a true force flag.
     */
    public final NotificationRequest.UpdateMode mode;

    /**
     * Class constructor
     *
     * @param message The GroupChatMessage
     * @param callback The SilentNotificationCallback
     * @param mode The notification type
     */
    public GroupMessageNotificationCallback(GroupChatMessage message, SilentNotificationCallback callback, NotificationRequest.UpdateMode mode)
    {
        this.message = message;
        this.callback = callback;
        this.mode = mode;
    }

    /**
     * Callback called when the group info has been received
     *
     * @param sm The group chat info corresponding to the group
     */
    @Override
    public final void onGroupChatInfo(CallGroup sm)
    {
        ChatManagerImpl chatManager = ChatManager.instance;
        
        // Without group info there is no uri or chat intent to build from, so the message gets no
        // notification and only an error is logged.
        if (sm == null)
        {
            AppLog.error("ChatManager", "handleGroupChatMessageEvent.whenReady.getGroupChatInfo", "Invalid group chat info!");
            return;
        }
        NotificationRequest.UpdateMode forceUpdate = NotificationRequest.UpdateMode.FORCE_UPDATE;
        
        boolean isForceUpdate = mode == forceUpdate;

        GroupChatMessage msg = message;
        
        AppLog.debug("ChatManager", "showGroupChatMessageNotification", IntentDescriber.describeMessage(msg));
        msg.getContent();
        FeatureFlags.isEnabled();
        String data = msg.getContent();
        
        boolean appFlag = WmcApplication.isInitialized;
        Context context = COMLibApp.getContext();
        int[] ids = ChatPeerUtils.typeOrdinals;
        List<URI> taggedParticipants = msg.getTaggedParticipants();
        // A message without tagged participants gets an empty list, so the mention formatter
        // always receives a list.
        if (taggedParticipants == null)
        {
            taggedParticipants = new ArrayList<>(0);
        }
        String text = MentionFormatter.format(context, taggedParticipants, data, true).toString().toString();
        SilentNotificationCallback callback = this.callback;
        URI uri = sm.uri;
        msg.getId();
        Intent intent = NotificationHelper.createChatIntent(sm);


        // The notification id is derived from the group's uri, and the text is the content with
        // its mentions formatted.
        ChatNotification notification = new ChatNotification(NotificationHelper.getNotificationId(uri), sm, msg, text);
        notification.sender = msg.getFrom();
        notification.silent = mode == ChatDisplayPolicy.Decision.SHOW_SILENT;

        notification.setSmallIconID(ThemeResolver.INSTANCE.resolveAttribute(R.attr.applicationNotificationNewMessageIcon));
        notification.contentIntent = intent;
        notification.deleteIntent = NotificationHelper.createDeleteIntent();

        notification.setDisplayDelay(JunkUtilsKt.getDelayMillis());
        // Tracking happens before the interceptor step, so a notification the interceptor takes is
        // tracked too.
        com.ixvano.android.msg.notifications.NotificationTracker.track(notification);
        
        if (callback != null)
        {
            boolean appFlag2 = WmcApplication.isInitialized;
            SilentNotificationHelper.configureSilent(COMLibApp.getContext(), notification, callback);
            ArrayList<PendingNotification> pending = com.ixvano.android.msg.notifications.NotificationPublisher.pending;
            DeferredNotification deferred = new DeferredNotification(notification, uri);
            // If the interceptor takes the notification, wrapped with the group uri as a deferred
            // one, it is not published here.
            if (((NotificationInterceptor.Handler) callback.interceptor).intercept(notification, deferred))
            {
                return;
            }
        }
        // Reached when there is no callback or the interceptor declines the notification.
        com.ixvano.android.msg.notifications.NotificationPublisher.publish(notification, uri, isForceUpdate);
    }
}
