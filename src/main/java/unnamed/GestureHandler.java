package unnamed;

/**
 * Reacts to a view being pressed and released (see {@link PressTouchListener}); while it is not
 * enabled, touches pass through unhandled.
 */
public interface GestureHandler {
    boolean isEnabled();

    void onPressed();

    void onReleased();
}
