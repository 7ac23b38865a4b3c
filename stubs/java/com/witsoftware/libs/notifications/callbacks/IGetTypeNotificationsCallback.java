// Stand-in for the maker's notifications library (not served by any registry): receives the posted notifications of one type.
package com.witsoftware.libs.notifications.callbacks;

import com.witsoftware.libs.notifications.SimpleNotification;

import java.util.List;

public interface IGetTypeNotificationsCallback {
    void onNotifications(List<SimpleNotification> notifications);
}
