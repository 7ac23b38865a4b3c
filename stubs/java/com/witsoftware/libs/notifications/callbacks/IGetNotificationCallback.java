// Stand-in for the maker's notifications library (not served by any registry): receives one posted notification, or null.
package com.witsoftware.libs.notifications.callbacks;

import androidx.annotation.Nullable;

import com.witsoftware.libs.notifications.SimpleNotification;

public interface IGetNotificationCallback {
    void onNotification(@Nullable SimpleNotification notification);
}
