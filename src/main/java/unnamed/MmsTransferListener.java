package unnamed;

import androidx.annotation.NonNull;

/**
 * Told of the steps of a multimedia message send started from a screen. A screen that has to
 * confirm the send first is told when the transfer is about to start.
 */
public interface MmsTransferListener {

    /** The transfer is about to start: {@code callback} starts or cancels it. */
    default void onTransferStarted(@NonNull TransferStartCallback callback) {
        callback.start();
    }
}
