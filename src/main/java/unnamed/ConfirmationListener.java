package unnamed;

/**
 * Told when a confirmation dialog is shown, hidden, or reset to its first state.
 */
public interface ConfirmationListener {
    void onShow();

    void onHide();

    void onReset();
}
