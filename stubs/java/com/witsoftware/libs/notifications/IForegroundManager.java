// Stand-in for the maker's notifications library (not served by any registry): how the app keeps an ongoing notification in a foreground service.
package com.witsoftware.libs.notifications;

import android.app.Notification;
import android.content.Context;

public interface IForegroundManager {
    void initialize(Context context);

    void create(Context context, int id, int foregroundServiceType, Notification notification);

    void tearDown(Context context);

    void update(Context context, boolean force);

    void remove(Context context, int id);
}
