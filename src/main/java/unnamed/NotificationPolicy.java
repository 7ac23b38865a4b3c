package unnamed;

/**
 * Policies that may take over the posting of a notification, under the name the group chat
 * invite notifier uses; the same contract as {@link NotificationInterceptor}.
 */
public final class NotificationPolicy {
    private NotificationPolicy() {
    }

    /**
     * Offered a notification and its actions before it is posted; returns true when it consumed
     * the notification (it is then not posted).
     */
    public interface Interceptor extends NotificationInterceptor.Handler {
    }
}
