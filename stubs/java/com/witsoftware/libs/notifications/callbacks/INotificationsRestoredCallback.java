// Stand-in for the maker's notifications library (not served by any registry): told when the app has finished restoring notifications.
package com.witsoftware.libs.notifications.callbacks;

import java.util.List;

public interface INotificationsRestoredCallback {
    /**
     * Ends a restoration. Elements that are a SimpleNotification, or an androidx.core.util.Pair of
     * a SimpleNotification and an IValidator (or null), are posted; other elements are ignored.
     */
    void onNotificationsRestored(List<?> restored);
}
