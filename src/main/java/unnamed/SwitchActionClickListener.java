/*
 * Click listener whose action code picks what happens: 0 sends the file of a FileSendFragment, 1
 * refreshes, 2 and any other code finish the host activity.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

public final class SwitchActionClickListener implements View.OnClickListener {
    public final int action;
    public final WmcBaseFragment fragment;

    public SwitchActionClickListener(WmcBaseFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The fragment must be of the type the action casts to; otherwise the click throws
        // ClassCastException.
        int action = this.action;
        WmcBaseFragment fragment = this.fragment;
        switch (action) {
            case 0:
                FileSendFragment f = (FileSendFragment) fragment;
                String filePath = f.getFilePath();
                // A null or empty path logs an error under the fragment's tag and sends nothing.
                if (TextUtils.isEmpty(filePath)) {
                    AppLog.error(f.tag, "doSendAction", "Invalid file path!");
                    return;
                }

                f.sendFile(filePath);
                return;
            case 1:
                ((RefreshableFragment) fragment).refresh();
                return;
            case 2:
                ((LinkHost) fragment).getActivity().finish();
                return;
            default:
                ((ExitableFragment) fragment).getActivity().finish();
                return;
        }
    }
}
