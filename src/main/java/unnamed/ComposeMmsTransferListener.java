/*
 * Handles media-transfer events for composing an MMS. Resize prompts and file selections go to the
 * chat fragment. Remote-file and SIM-slot requests are reported as unsupported. The send outcome
 * goes to an optional callback: a completed single send calls onComplete, and a finished operation
 * calls onFailed only when it did not succeed. Every log entry uses the fragment's log tag.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.FileTransferInfo;

import java.util.ArrayList;
import java.util.HashSet;

public final class ComposeMmsTransferListener implements MmsTransferListener {

    /**
     * Receives the resize and file-selection events, and supplies the log tag.
     */
    public final BaseChatFragment fragment;
    /**
     * May be null; every use of it is guarded, so a listener built without a callback only logs.
     */
    public final ComposeCallback callback;

    public ComposeMmsTransferListener(BaseChatFragment fragment, ComposeCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void onRemoteFilesFound(@NonNull RemoteFilesData data) {
        // These events are not expected for an MMS being composed, so they are reported rather
        // than handled.
        MediaExchangeUtil.reportUnsupported("This operation should not occur in this context");
    }

    @Override
    public void onSimSlotRequest(@NonNull SimSlotRequest slot) {
        MediaExchangeUtil.reportUnsupported("This operation should not occur in this context");
    }

    @Override
    public void onInvalidFilesSelected(@NonNull RetryDismissDialog retryDismissDialog) {
        AppLog.info(fragment.logTag, "getComposeMmsTransferListener.onInvalidFilesSelected", "");
        // Invalid files end the flow here: the dialog is dismissed and no retry is offered.
        retryDismissDialog.dismiss();
    }

    @Override
    public void onResizeOptionNeeded(@NonNull HashSet infoList, @NonNull ArrayList uriList, @NonNull ResizeOptionCallback tracer) {
        AppLog.info(fragment.logTag, "getComposeMmsTransferListener.onResizeOptionNeeded", "compose mms");
        fragment.onResizeOptionNeeded(infoList, uriList, tracer);
    }

    @Override
    public void onResizeMaxExceeded(long maxSize, @NonNull ResizeMaxCallback warn) {
        LongValueLogger.log(maxSize, "maxSize=", fragment.logTag, "getComposeMmsTransferListener.onResizeMaxExceeded");
        fragment.onResizeMaxExceeded(maxSize, warn);
    }

    @Override
    public void onResizeWarningExceeded(long maxSize, boolean status, @NonNull ResizeWarningCallback confirm) {
        AppLog.info(fragment.logTag, "getComposeMmsTransferListener.onResizeWarningExceed", "");
        // Proceeds at once, whatever maxSize and status are, so the user is never asked to
        // confirm.
        confirm.proceed();
    }

    @Override
    public void onFilesSelected(int execResult, @NonNull ArrayList infoList, @NonNull PostResizeCallback postResize) {
        fragment.onFilesSelected(execResult, infoList, postResize);
    }

    @Override
    public void onSingleSendComplete(@NonNull SendResult result, @NonNull String retryUri) {

        AppLog.info(fragment.logTag, "getComposeMmsTransferListener.onSingleSendComplete", "sent mms result=" + result);

        if (result instanceof SendResult){
            FileTransferInfo fileTransferInfo = (result).transferInfo;
        }
        // Completion is signalled after every single send, whatever the result holds.
        if(callback!=null) {
            callback.onComplete();
        }
    }

    @Override
    public void onOperationFinished(boolean success) {
        BooleanValueLogger.log("success=", fragment.logTag, "getComposeMmsTransferListener.onOperationFinish", success);
        // A successful finish calls nothing, because success is already reported through
        // onComplete.
        if (callback != null && !success) {
            callback.onFailed();
        }
    }

    /**
     * Deliberately empty: state changes need no action while composing.
     */
    @Override
    public void onStateChanged(final boolean doDownload, @NonNull OperationCallback operationCallback) {
    }
}
