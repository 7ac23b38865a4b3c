package unnamed;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;

import com.ixvano.android.msg.R;

/**
 * Runs on the UI thread when quick share was used in a one-to-one chat while it is not available
 * with the current technology: asks whether to switch the chat back to RCS chat (dialog
 * "CHAT_SHARE_ACTION_ON_DISABLED_STATE"; the positive answer switches, see
 * {@link SingleChatFragment#switchToRcsTech}). {@code kind} tells the caller apart.
 */
public final class SingleChatQuickShareDisabledRunnable implements Runnable {

    static final String DIALOG_ID = "com.ixvano.android.msg.CHAT_SHARE_ACTION_ON_DISABLED_STATE";

    private final SingleChatFragment fragment;
    public final int kind;

    public SingleChatQuickShareDisabledRunnable(SingleChatFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!fragment.isAdded() || fragment.getActivity() == null) {
            return;
        }
        List<DialogButton> buttons = new ArrayList<>();
        buttons.add(new DialogButton("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE",
                fragment.getString(R.string.dialog_cancel), new DialogBundle(new Bundle())));
        buttons.add(new DialogButton("com.witsoftware.wmc.dialogs.WMCDialog.POSITIVE",
                fragment.getString(R.string.dialog_ok), new DialogBundle(new Bundle())));
        WmcDialogHelper.show(fragment, new DialogConfig(DIALOG_ID, true, true, false,
                fragment.getString(R.string.dialog_sticker_disabled_switch_to_chat_title),
                fragment.getString(R.string.dialog_sticker_disabled_switch_to_chat_description), false,
                buttons, new ArrayList<>(), new DialogBundle(new Bundle()), new DialogBundle(new Bundle()), null, null));
    }
}
