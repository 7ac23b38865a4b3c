package unnamed;

/**
 * Holds the parts an upload service runs on, such as its {@link #callbackQueue}.
 */
public final class ServiceHost {

    public final CallbackQueue callbackQueue;

    public ServiceHost(CallbackQueue callbackQueue) {
        this.callbackQueue = callbackQueue;
    }

    /** @throws IllegalStateException when the part was not created */
    public static void ensureInitialized(Object part) {
        if (part == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
