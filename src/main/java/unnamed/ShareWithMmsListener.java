/*
 * Forwards MMS file transfer events from a multiple-file share to ShareWithActionActivity, logging
 * most of them under the activity's tag. Transfer status, size limits, resize options and invalid
 * files go to the matching activity methods; a size warning continues the transfer at once;
 * notices and state changes are dropped; SIM slot requests and ignored events are reported as
 * unsupported.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.ixvano.android.msg.sharewith.ShareWithActionActivity;

import java.util.ArrayList;
import java.util.HashSet;

public final class ShareWithMmsListener implements MmsTransferListener {
    public final ShareWithActionActivity activity;
    public ShareWithMmsListener(ShareWithActionActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onOperationFinished(boolean success) {
        int NONE = ShareWithActionActivity.NONE;
        LogHelper.log("success=", activity.logTag, "getMultipleMmsFileTransferListener.onOperationFinish",
                success);
        // Only a failure finishes the activity's operation; a successful finish does nothing
        // beyond the log.
        if (!success) activity.finishOperation(true);
    }

    @Override
    public void onTransferStatus(int status, @NonNull ArrayList completedTransfers, @NonNull TransferStatusInfo pendingTransfers) {
        activity.onTransferStatus(status, completedTransfers, pendingTransfers);
    }

    @Override
    public void onTransferNotice(@NonNull TransferNotice notice, @NonNull String message) {

    }


    @Override
    public void onResizeMaxExceeded(long maxSize, @NonNull ResizeMaxCallback callback) {
        int NONE = ShareWithActionActivity.NONE;
        ValueLogger.logWithValue(maxSize, "mms maxSize=", activity.logTag,
                "getMultipleMmsFileTransferListener.onResizeMaxExceeded");
        activity.onResizeMaxExceeded(maxSize, callback);
    }

    @Override
    public void onResizeOptionNeeded(@NonNull HashSet toBeResized, @NonNull ArrayList thumbnailSizes, @NonNull ResizeOptionCallback callback) {
        int NONE = ShareWithActionActivity.NONE;
        AppLog.debug(activity.logTag, "getMultipleMmsFileTransferListener.onResizeOptionNeeded",
                "mms resizable=" + toBeResized + " sizes=" + thumbnailSizes);
        activity.onResizeOptionNeeded(toBeResized, thumbnailSizes, callback);
    }

    @Override
    public void onResizeWarningExceeded(long sizeWarningThreshold, boolean canContinueTransfer, @NonNull ResizeWarningCallback callback) {
        int NONE = ShareWithActionActivity.NONE;
        AppLog.debug(activity.logTag, "getMultipleMmsFileTransferListener.onResizeWarningExceed", "mms");
        // No warning is shown to the user, and the transfer continues whatever canContinueTransfer
        // says.
        callback.continueTransfer();
    }

    @Override
    public void onStateChanged(boolean singleChat, @NonNull OperationCallback operationCallback) {

    }

    @Override
    public void onSimSlotRequest(@NonNull SimSlotRequest simSlotRequest) {
        // The request is reported and its object is never used, so no slot is supplied.
        MediaExchangeUtil.reportUnsupported("This operation should not occur in this context");
    }

    @Override
    public void onInvalidFilesSelected(@NonNull InvalidFilesResult invalidFilesResult) {
        int NONE = ShareWithActionActivity.NONE;
        AppLog.debug(activity.logTag, "getMultipleMmsFileTransferListener.onInvalidFilesSelected", "");
        activity.onInvalidFilesSelected(invalidFilesResult);
    }

    @Override
    public void onIgnoredEvent(@NonNull ConfirmationDialogCallback callback) {
        // The callback is never invoked; the event is only reported.
        MediaExchangeUtil.reportUnsupported("This operation should not occur in this context");
    }
}
