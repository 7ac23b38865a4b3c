package unnamed;

/**
 * Told when a dialog is shown and when it is hidden.
 */
public interface ShowHideListener extends DialogStateListener {
    void show();

    void hide();
}
