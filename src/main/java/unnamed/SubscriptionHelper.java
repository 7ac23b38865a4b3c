package unnamed;

/**
 * Checks on the {@link Subscription} an observer is handed.
 */
public final class SubscriptionHelper {

    private SubscriptionHelper() {
    }

    /**
     * Starts the presence subscriptions of the app before a screen registers its presence
     * listeners: makes sure the presence manager exists (once made, it loads the user's own
     * additional presence data).
     */
    public static void start() {
        com.ixvano.android.msg.presence.PresenceManager.getInstance();
    }

    /**
     * True when {@code next} may become the observer's subscription: it is not null and none was
     * set before. A second subscription is cancelled and reported as an error.
     */
    public static boolean validate(Subscription current, Subscription next) {
        if (next == null) {
            RxJavaPlugins.onError(new NullPointerException("next is null"));
            return false;
        }
        if (current != null) {
            next.cancel();
            RxJavaPlugins.onError(new IllegalStateException("Subscription already set!"));
            return false;
        }
        return true;
    }
}
