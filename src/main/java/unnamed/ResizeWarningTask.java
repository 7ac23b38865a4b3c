package unnamed;

import androidx.annotation.NonNull;

/**
 * Asks the user, on the UI thread, whether files passing the warning size are still sent: accepted
 * the transfer goes on, otherwise it is given up.
 */
public final class ResizeWarningTask implements Runnable {
    public final BaseChatMediaExchangeFragment fragment;
    public final long size;
    public final boolean isMultiFile;
    public final ResizeWarning warning;

    public ResizeWarningTask(@NonNull BaseChatMediaExchangeFragment fragment, long size, boolean isMultiFile,
            @NonNull ResizeWarning warning) {
        this.fragment = fragment;
        this.size = size;
        this.isMultiFile = isMultiFile;
        this.warning = warning;
    }

    @Override
    public void run() {
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            warning.cancelTransfer();
            return;
        }
        FileOperationHelper.showFileSizeWarningDialog(fragment, size, isMultiFile, new ConfirmationDialogCallback() {
            @Override
            public void onAccept() {
                warning.continueTransfer();
            }

            @Override
            public void onReject() {
                warning.cancelTransfer();
            }

            @Override
            public void onDismiss() {
                warning.cancelTransfer();
            }
        });
    }
}
