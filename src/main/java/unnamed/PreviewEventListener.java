package unnamed;

/**
 * A feature check or handler that can tell whether it is enabled; enabled unless the
 * implementation says otherwise.
 */
public interface PreviewEventListener {

    default boolean isEnabled() {
        return true;
    }

    /** Whether the setting or feature is offered at all; available unless the implementation says otherwise. */
    default boolean isAvailable() {
        return true;
    }
}
