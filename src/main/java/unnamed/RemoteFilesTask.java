package unnamed;

import androidx.annotation.NonNull;

/**
 * UI work of a chat media screen about remote files; {@link #KIND_CONFIRM_DOWNLOAD} (1) asks the
 * user whether they are downloaded first and hands the answer to the callback.
 */
public final class RemoteFilesTask implements Runnable {
    public static final int KIND_CONFIRM_DOWNLOAD = 1;

    public final int kind;
    public final BaseChatMediaExchangeFragment fragment;
    public final RemoteFilesCallback callback;

    public RemoteFilesTask(int kind, @NonNull BaseChatMediaExchangeFragment fragment, @NonNull RemoteFilesCallback callback) {
        this.kind = kind;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (kind != KIND_CONFIRM_DOWNLOAD) {
            AppLog.error(fragment.logTag, "RemoteFilesTask.run", "Unknown kind=" + kind);
            return;
        }
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            callback.onDismiss();
            return;
        }
        FileOperationHelper.showDownloadFileConfirmationDialog(fragment, callback);
    }
}
