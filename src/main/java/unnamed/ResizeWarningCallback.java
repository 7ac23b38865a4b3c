package unnamed;

/** Handed to a transfer listener when the files pass the warning size: the transfer goes on or stops. */
public interface ResizeWarningCallback extends ResizeWarning {
    void continueTransfer();

    /** Same as {@link #continueTransfer()}. */
    default void proceed() {
        continueTransfer();
    }
}
