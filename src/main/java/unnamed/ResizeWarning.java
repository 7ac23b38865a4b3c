package unnamed;

/** Takes the user's answer once the picked files pass the warning size. */
public interface ResizeWarning {
    /** The transfer goes on. */
    void continueTransfer();

    /** The transfer is given up; nothing more happens by default. */
    default void cancelTransfer() {
    }
}
