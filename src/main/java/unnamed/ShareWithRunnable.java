/*
 * Defers showing the not-whitelisted sending dialog for a share. run hands the activity, mode,
 * items and callback captured at construction to
 * FileOperationHelper.showNotWhitelistedSendingDialog, so the call can be posted and made later.
 */
package unnamed;

import com.ixvano.android.msg.sharewith.ShareWithActionActivity;

import java.util.ArrayList;
import java.util.List;

public final class ShareWithRunnable implements Runnable {
    public final ShareWithActionActivity activity;
    public final int mode;
    public final List items;
    public final OperationCallback callback;

    public ShareWithRunnable(ShareWithActionActivity activity, int mode, ArrayList items, ResizeCallback callback) {
        this.activity = activity;
        this.mode = mode;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public final void run() {
        int defaultValue = ShareWithActionActivity.defaultValue;
        ShareWithActionActivity activity = this.activity;
        activity.getClass();
        FileOperationHelper.showNotWhitelistedSendingDialog(activity, mode, items, callback);
    }
}
