/*
 * Runnable that does one of four jobs picked by kind, casting first and second to the types that
 * job needs. A mismatched pairing fails with ClassCastException only when the task runs.
 */
package unnamed;

import com.ixvano.android.msg.R;
import com.ixvano.android.msg.sharewith.ShareWithActionActivity;
import com.dortatra.wcl.URI;

import java.io.File;

public final class DispatchRunnable5 implements Runnable {

    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchRunnable5(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                {
                    // Kind 0 refreshes the selection for a single URI; the getClass call throws
                    // NullPointerException when the fragment is null.
                    ChatListFragment chatListFragment = (ChatListFragment) first;
                    chatListFragment.getClass();
                    URI uri = (URI) second;
                    chatListFragment.refreshVisibleSelection(ListUtils.singleSet(uri));
                }
                return;
            case 1:
                {
                    // Kind 1 logs the path of the file that got no external URI and shows the
                    // action-can't-be-started toast.
                    ProfileImagePreviewFragment profileImagePreviewFragment = (ProfileImagePreviewFragment) first;
                    File file = (File) second;
                    Logger2.error(
                        profileImagePreviewFragment.tag,
                        "shareImage.runnable.runOnUiThread",
                        "Failed to get external uri for file | path: " + file.getPath());
                    ActivityUtils.showToast(R.string.action_cant_be_started, 0, profileImagePreviewFragment.getActivity());
                }
                return;
            case 2:
                {
                    SimSlotDialogCallback simSlotDialogCallback = (SimSlotDialogCallback) second;
                    ShareWithActionActivity activity = (ShareWithActionActivity) first;
                    int state = ShareWithActionActivity.NONE;
                    // Kind 2 hides the loading dialog before showing the SIM slot selection
                    // dialog.
                    activity.hideLoadingDialog();
                    FileOperationHelper.showSimSlotSelectionDialog(activity, simSlotDialogCallback);
                }
                return;
            default:
                // Every kind other than 0, 1 and 2 is treated as a store item to append to the
                // fragment's adapter.
                StorePackageDetailsFragment storePackageDetailsFragment = (StorePackageDetailsFragment) first;
                StoreItem store = (StoreItem) second;
                storePackageDetailsFragment.adapter.add(store);
                return;
        }
    }
}
