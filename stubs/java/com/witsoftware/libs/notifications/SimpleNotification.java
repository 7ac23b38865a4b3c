// Stand-in for the maker's notifications library (not served by any registry): one notification, built with NotificationCompat and posted by a NotificationController.
package com.witsoftware.libs.notifications;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import org.json.JSONObject;

/** A notification of a type (the app's kind of notification) and an id unique within that type. */
public class SimpleNotification {

    private final int type;
    private final int id;
    private final String channelId;
    private CharSequence history;
    private volatile NotificationController controller;

    public SimpleNotification(int type, int id, String channelId) {
        this.type = type;
        this.id = id;
        this.channelId = channelId;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public String getChannelId() {
        return channelId;
    }

    /** Sets the conversation history shown in the expanded notification. */
    public void setHistory(CharSequence history) {
        this.history = history;
    }

    /** Builds what is posted; subclasses add their title, text and actions to this builder. */
    public NotificationCompat.Builder build(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.stat_notify_chat);
        if (history != null) {
            builder.setContentText(history).setStyle(new NotificationCompat.BigTextStyle().bigText(history));
        }
        return builder;
    }

    /** Data to rebuild this notification after a restart, or null when it is not to be restored. */
    @Nullable
    public JSONObject getJsonForRestore() {
        return null;
    }

    /** Called when the notification has been posted. */
    public void onResume() {
    }

    /** Called when the notification has been removed. */
    public void onPause() {
    }

    /** Posts the notification again with its current content, if it is still posted. */
    public void notifyNotificationChanged() {
        NotificationController current = controller;
        if (current != null) {
            current.update(this);
        }
    }

    /** Removes the notification, if it is posted. */
    public void dismissNotification() {
        NotificationController current = controller;
        if (current != null) {
            current.dismissNotification(type, id);
        }
    }

    void setController(@Nullable NotificationController controller) {
        this.controller = controller;
    }
}
