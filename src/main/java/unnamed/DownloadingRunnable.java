package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * UI work of a chat media screen about files that can't be sent; {@link #KIND_INVALID_FILES} (1)
 * tells the user the operation ended.
 */
public final class DownloadingRunnable implements Runnable {
    public static final int KIND_INVALID_FILES = 1;

    public final int kind;
    public final BaseChatMediaExchangeFragment fragment;
    public final InvalidFilesInfo info;

    public DownloadingRunnable(int kind, @NonNull BaseChatMediaExchangeFragment fragment, @NonNull InvalidFilesInfo info) {
        this.kind = kind;
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void run() {
        if (kind != KIND_INVALID_FILES) {
            AppLog.error(fragment.logTag, "DownloadingRunnable.run", "Unknown kind=" + kind);
            return;
        }
        Context context = fragment.getContext();
        if (context != null) {
            FileOperationHelper.showOperationTerminatedToast(context);
        }
    }
}
