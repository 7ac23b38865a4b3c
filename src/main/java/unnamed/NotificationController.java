package unnamed;

import com.witsoftware.libs.notifications.SimpleNotification;

/**
 * A posted notification that follows a state of the app: {@link #updateState} reads that state
 * again and says whether what the notification shows changed (it is then posted again).
 */
public abstract class NotificationController extends SimpleNotification {

    public NotificationController(int type, int id, String channelId) {
        super(type, id, channelId);
    }

    /** Reads the state again ({@code force} redoes it even when nothing seems to have changed). */
    public abstract boolean updateState(boolean force);
}
