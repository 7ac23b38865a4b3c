package unnamed;

import androidx.annotation.NonNull;

/**
 * A send of a chat media screen ended well; {@link #KIND_SEND} (1) closes its "processing file"
 * dialog.
 */
public final class OperationSuccessTask implements Runnable {
    public static final int KIND_SEND = 1;

    public final BaseChatMediaExchangeFragment fragment;
    public final int kind;

    public OperationSuccessTask(@NonNull BaseChatMediaExchangeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == KIND_SEND && ActivityStateChecker.isFragmentValid(fragment)) {
            FileOperationHelper.hideDownloadingRemoteResourcesDialog(fragment);
        }
    }
}
