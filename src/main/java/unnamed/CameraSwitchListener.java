package unnamed;

/**
 * The camera screen told to switch between photo and video, and to update its mode icon.
 */
public interface CameraSwitchListener {

    /** The user asked for the other camera mode (by swipe or by tapping the mode label). */
    void onSwitchModeClick();

    /** The icon of the mode button is to show the current mode. */
    void updateCameraIcon();
}
