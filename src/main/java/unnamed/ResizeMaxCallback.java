package unnamed;

/** Handed to a transfer listener when the files pass the largest size an MMS may have. */
public interface ResizeMaxCallback extends ResizeMaxInfo {
    /** The files are not sent. */
    void cancelTransfer();
}
