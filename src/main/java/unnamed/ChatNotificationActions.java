package unnamed;

import androidx.annotation.NonNull;

import com.witsoftware.libs.notifications.SimpleNotification;
import com.witsoftware.libs.notifications.callbacks.IValidator;

/**
 * Checks, when a group chat notification is about to be posted, that it is still wanted: not
 * while the chat of its message is open (see {@link NotificationCallback}).
 */
public final class ChatNotificationActions implements IValidator {
    public final ChatNotification notification;
    private final NotificationCallback validator;

    public ChatNotificationActions(ChatNotification notification) {
        this.notification = notification;
        this.validator = new NotificationCallback(notification);
    }

    @Override
    public boolean isValid(@NonNull SimpleNotification notification) {
        return validator.isValid(notification);
    }
}
