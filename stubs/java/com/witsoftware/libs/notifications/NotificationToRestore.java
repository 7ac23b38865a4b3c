// Stand-in for the maker's notifications library (not served by any registry): a notification kept from an earlier run, with the data it saved for restoring.
package com.witsoftware.libs.notifications;

import org.json.JSONObject;

public final class NotificationToRestore {

    private final int type;
    private final int id;
    private final JSONObject data;

    public NotificationToRestore(int type, int id, JSONObject data) {
        this.type = type;
        this.id = id;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    /** What SimpleNotification.getJsonForRestore returned when the notification was posted. */
    public JSONObject getData() {
        return data;
    }
}
