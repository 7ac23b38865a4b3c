package unnamed;

/** Whether the device can place calls from the chat screens (a phone network voice capability). */
public final class CallSupport {

    private CallSupport() {
    }

    /** Whether calls can be placed. */
    public static boolean isSupported() {
        return FeatureFlags.isCsCallSupported();
    }
}
