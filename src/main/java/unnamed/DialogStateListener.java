package unnamed;

/**
 * A listener of a dialog's state; the kinds of listeners extend it (see {@link ShowHideListener}).
 */
public interface DialogStateListener {
}
