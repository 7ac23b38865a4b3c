package unnamed;

import androidx.annotation.NonNull;

/**
 * UI work of a chat media screen that needs the user's pick; {@link #KIND_SIM_SLOT} (1) asks for
 * the SIM slot a multimedia message is sent from and hands the pick to the request.
 */
public final class MyRunnable implements Runnable {
    public static final int KIND_SIM_SLOT = 1;

    public final int kind;
    public final BaseChatMediaExchangeFragment fragment;
    public final SimSlotRequest request;

    public MyRunnable(int kind, @NonNull BaseChatMediaExchangeFragment fragment, @NonNull SimSlotRequest request) {
        this.kind = kind;
        this.fragment = fragment;
        this.request = request;
    }

    @Override
    public void run() {
        if (kind != KIND_SIM_SLOT) {
            AppLog.error(fragment.logTag, "MyRunnable.run", "Unknown kind=" + kind);
            return;
        }
        if (!ActivityStateChecker.isFragmentValid(fragment)) {
            return;
        }
        FileOperationHelper.showSimSlotSelectionDialog(fragment, request);
    }
}
