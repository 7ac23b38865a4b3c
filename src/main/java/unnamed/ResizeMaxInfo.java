package unnamed;

/** Told that the picked files pass the largest size a multimedia message may have. */
public interface ResizeMaxInfo {
    /** The transfer is given up. */
    void cancelTransfer();
}
