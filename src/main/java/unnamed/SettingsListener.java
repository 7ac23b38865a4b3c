package unnamed;

/** Receives the changes of the settings a screen depends on. */
public interface SettingsListener {

    /** Settings changed. */
    default void onSettingsChanged() {
    }
}
