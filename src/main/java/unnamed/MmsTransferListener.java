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

    /** Some picked files can't be sent; a chat screen is told through {@link #onInvalidFilesSelected(InvalidFilesInfo)}. */
    default void onInvalidFilesSelected(@NonNull InvalidFilesResult result) {
        onInvalidFilesSelected((InvalidFilesInfo) result);
    }

    /** Some picked files can't be sent (the name chat screens take it by). */
    default void onInvalidFilesSelected(@NonNull InvalidFilesInfo info) {
    }

    /** The files may be resized to one of {@code sizes}. */
    default void onResizeOptionNeeded(@NonNull HashSet toBeResized, @NonNull ArrayList sizes, @NonNull ResizeOptionCallback callback) {
        onResizeOptionNeeded(toBeResized, sizes, (ResizeOptions) callback);
    }

    /** Same event as {@link #onResizeOptionNeeded(HashSet, ArrayList, ResizeOptionCallback)}, by the type chat screens take. */
    default void onResizeOptionNeeded(@NonNull HashSet toBeResized, @NonNull ArrayList sizes, @NonNull ResizeOptions options) {
    }

    /** The files pass {@code maxSize}, the largest an MMS may have. */
    default void onResizeMaxExceeded(long maxSize, @NonNull ResizeMaxCallback callback) {
        onResizeMaxExceeded(maxSize, (ResizeMaxInfo) callback);
    }

    /** Same event as {@link #onResizeMaxExceeded(long, ResizeMaxCallback)}, by the type chat screens take. */
    default void onResizeMaxExceeded(long maxSize, @NonNull ResizeMaxInfo info) {
    }

    /** The files pass the warning size. */
    default void onResizeWarningExceeded(long warningSize, boolean canContinue, @NonNull ResizeWarningCallback callback) {
        onResizeWarningExceed(warningSize, canContinue, callback);
    }

    /** Same event as {@link #onResizeWarningExceeded}, under the name chat screens use: by default the transfer goes on. */
    default void onResizeWarningExceed(long warningSize, boolean canContinue, @NonNull ResizeWarning warning) {
        warning.continueTransfer();
    }

    /** The files are picked (and resized). */
    default void onFilesSelected(int result, @NonNull ArrayList files, @NonNull PostResizeCallback callback) {
        onResizeDecision(result, files, callback);
    }

    /** Same event as {@link #onFilesSelected}, under the name chat screens use: by default the send goes on. */
    default void onResizeDecision(int result, @NonNull ArrayList files, @NonNull ResizeDecision decision) {
        decision.proceed();
    }

    /** The transfers of a send to several recipients moved on. */
    default void onTransferStatus(int status, @NonNull ArrayList completed, @NonNull TransferStatusInfo pending) {
    }

    /** A notice about the transfer. */
    default void onTransferNotice(@NonNull TransferNotice notice, @NonNull String message) {
    }

    /** The message was sent to one recipient. */
    default void onSingleSendComplete(@NonNull SendResult result, @NonNull String uri) {
        onSingleSendComplete((SingleSendResult) result, uri);
    }

    /** Same event as {@link #onSingleSendComplete(SendResult, String)}, by the type chat screens take. */
    default void onSingleSendComplete(@NonNull SingleSendResult result, @NonNull String uri) {
    }

    /** The whole send ended. */
    default void onOperationFinished(boolean success) {
        onOperationFinish(success);
    }

    /** Same as {@link #onOperationFinished}, under the name chat screens use. */
    default void onOperationFinish(boolean success) {
    }

    /** The state of the chat changed; {@code callback} confirms the operation. */
    default void onStateChanged(boolean singleChat, @NonNull OperationCallback callback) {
        showDownloadingDialog(singleChat, callback);
    }

    /**
     * Same event as {@link #onStateChanged}, under the name chat screens use: the remote files are
     * being downloaded ({@code show}) or done; {@code callback} cancels the wait.
     */
    default void showDownloadingDialog(boolean show, @NonNull OperationCallback callback) {
    }

    /** An event that needs the user's confirmation. */
    default void onIgnoredEvent(@NonNull ConfirmationDialogCallback callback) {
        hasRemoteFiles(callback);
    }

    /**
     * Same event as {@link #onIgnoredEvent}, under the name chat screens use: some files are
     * remote and must be downloaded first; {@code callback} takes the user's answer.
     */
    default void hasRemoteFiles(@NonNull ConfirmationDialogCallback callback) {
    }
}
