package unnamed;

/** The notice that some picked files can't be sent: the user can only dismiss it. */
public interface RetryDismissDialog {
    void dismiss();
}
