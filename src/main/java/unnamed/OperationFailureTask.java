package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * A send of a chat media screen failed; {@link #KIND_SEND} (1) closes its "processing file"
 * dialog and tells the user the operation ended.
 */
public final class OperationFailureTask implements Runnable {
    public static final int KIND_SEND = 1;

    public final BaseChatMediaExchangeFragment fragment;
    public final int kind;

    public OperationFailureTask(@NonNull BaseChatMediaExchangeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind != KIND_SEND || !ActivityStateChecker.isFragmentValid(fragment)) {
            return;
        }
        FileOperationHelper.hideDownloadingRemoteResourcesDialog(fragment);
        Context context = fragment.getContext();
        if (context != null) {
            FileOperationHelper.showOperationTerminatedToast(context);
        }
    }
}
