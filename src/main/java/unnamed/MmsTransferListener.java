package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Told of the steps of a multimedia message send started from a screen. A screen that has to
 * confirm the send first is told when the transfer is about to start.
 */
public interface MmsTransferListener {

    /** The transfer is about to start: {@code callback} starts or cancels it. */
    default void onTransferStarted(@NonNull TransferStartCallback callback) {
        callback.start();
    }

    /** Files of the message are still remote. */
    default void onRemoteFilesFound(@NonNull RemoteFilesData data) {
    }

    /** The SIM slot to send from must be picked. */
    default void onSimSlotRequest(@NonNull SimSlotRequest request) {
    }

    /** Some picked files can't be sent. */
    default void onInvalidFilesSelected(@NonNull RetryDismissDialog dialog) {
    }

    /** Some picked files can't be sent. */
    default void onInvalidFilesSelected(@NonNull InvalidFilesResult result) {
    }

    /** The files may be resized to one of {@code sizes}. */
    default void onResizeOptionNeeded(@NonNull HashSet toBeResized, @NonNull ArrayList sizes, @NonNull ResizeOptionCallback callback) {
    }

    /** The files pass {@code maxSize}, the largest an MMS may have. */
    default void onResizeMaxExceeded(long maxSize, @NonNull ResizeMaxCallback callback) {
    }

    /** The files pass the warning size. */
    default void onResizeWarningExceeded(long warningSize, boolean canContinue, @NonNull ResizeWarningCallback callback) {
        callback.continueTransfer();
    }

    /** The files are picked (and resized). */
    default void onFilesSelected(int result, @NonNull ArrayList files, @NonNull PostResizeCallback callback) {
        callback.proceed();
    }

    /** The transfers of a send to several recipients moved on. */
    default void onTransferStatus(int status, @NonNull ArrayList completed, @NonNull TransferStatusInfo pending) {
    }

    /** A notice about the transfer. */
    default void onTransferNotice(@NonNull TransferNotice notice, @NonNull String message) {
    }

    /** The message was sent to one recipient. */
    default void onSingleSendComplete(@NonNull SendResult result, @NonNull String uri) {
    }

    /** The whole send ended. */
    default void onOperationFinished(boolean success) {
    }

    /** The state of the chat changed; {@code callback} confirms the operation. */
    default void onStateChanged(boolean singleChat, @NonNull OperationCallback callback) {
    }

    /** An event that needs the user's confirmation. */
    default void onIgnoredEvent(@NonNull ConfirmationDialogCallback callback) {
    }
}
