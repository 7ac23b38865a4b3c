package unnamed;

import androidx.annotation.NonNull;

/**
 * Tells the user, on the UI thread, that the picked files pass the largest size a multimedia
 * message may have; the transfer is given up once the dialog is closed.
 */
public final class ResizeMaxExceededTask implements Runnable {
    public final BaseChatMediaExchangeFragment fragment;
    public final long maxSize;
    public final ResizeMaxInfo info;

    public ResizeMaxExceededTask(@NonNull BaseChatMediaExchangeFragment fragment, long maxSize, @NonNull ResizeMaxInfo info) {
        this.fragment = fragment;
        this.maxSize = maxSize;
        this.info = info;
    }

    @Override
    public void run() {
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            info.cancelTransfer();
            return;
        }
        FileOperationHelper.showMaxSizeReachedDialog(fragment, maxSize, new OperationCallback() {
            @Override
            public void onConfirm() {
                info.cancelTransfer();
            }

            @Override
            public void onDismiss() {
                info.cancelTransfer();
            }
        });
    }
}
