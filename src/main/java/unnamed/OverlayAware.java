package unnamed;

/** A screen shown inside a host that tells it when the host itself is paused and resumed. */
public interface OverlayAware {

    /** The host was paused. */
    default void onHostPause() {
    }

    /** The host was resumed. */
    default void onHostResume() {
    }
}
