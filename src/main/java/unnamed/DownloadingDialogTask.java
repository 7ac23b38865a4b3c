/*
 * Posted with show true to open the processing dialog and later with show false to close it,
 * through two different FileOperationHelper calls.
 */
package unnamed;

import androidx.annotation.NonNull;

/** Shows or hides, on the UI thread, the "processing file" dialog of a chat media screen. */
public final class DownloadingDialogTask implements Runnable {
    public final BaseChatMediaExchangeFragment fragment;
    public final boolean show;
    public final DownloadingDialogCallback callback;

    public DownloadingDialogTask(@NonNull BaseChatMediaExchangeFragment fragment, boolean show,
            @NonNull DownloadingDialogCallback callback) {
        this.fragment = fragment;
        this.show = show;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The task may run after the screen is gone, so it does nothing then.
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            return;
        }
        if (show) {
            // The callback is told if the user cancels the wait.
            FileOperationHelper.showProcessingFileDialog(fragment, callback);
        } else {
            FileOperationHelper.hideDownloadingRemoteResourcesDialog(fragment);
        }
    }
}
