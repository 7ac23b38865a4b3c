package unnamed;

import android.os.Bundle;

/**
 * Handles, after the current message, the external action a one-to-one chat was opened with
 * ({@link SingleChatFragment#doHandleExternalActions}, which checks the screen is still attached).
 */
public final class SingleChatExternalActionRunnable implements Runnable {

    private final SingleChatFragment fragment;
    private final Bundle args;
    private final String action;

    public SingleChatExternalActionRunnable(SingleChatFragment fragment, Bundle args, String action) {
        this.fragment = fragment;
        this.args = args;
        this.action = action;
    }

    @Override
    public void run() {
        SingleChatFragment.doHandleExternalActions(fragment, args, action);
    }
}
