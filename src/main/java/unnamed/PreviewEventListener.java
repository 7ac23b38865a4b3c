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

    /** Called when the preview (such as a full screen sticker) is shown; does nothing by default. */
    default void onPreviewDisplayed() {
    }

    /** Does the handler's work; true when it consumed the event. Nothing is done by default. */
    default boolean handle() {
        return false;
    }

    /** Whether the feature the setting belongs to is enabled; enabled unless the implementation says otherwise. */
    default boolean isFeatureEnabled() {
        return true;
    }

    /** Whether the "last seen" capability is active; active unless the implementation says otherwise. */
    default boolean isLastSeenActive() {
        return true;
    }

    /** Whether sent messages may be revoked; not unless the implementation says otherwise. */
    default boolean isRevocationEnabled() {
        return false;
    }
}
