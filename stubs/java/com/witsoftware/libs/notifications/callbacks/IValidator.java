// Stand-in for the maker's notifications library (not served by any registry): decides whether a notification may still be posted.
package com.witsoftware.libs.notifications.callbacks;

import com.witsoftware.libs.notifications.SimpleNotification;

public interface IValidator {
    boolean isValid(SimpleNotification notification);
}
