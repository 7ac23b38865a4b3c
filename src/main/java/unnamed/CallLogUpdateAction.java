package unnamed;

import com.ixvano.android.msg.calls.ui.CallsLogAdapter;
import com.ixvano.android.msg.calls.ui.CallsLogFragment;

import java.util.List;

/**
 * Shows the call log rows built from the loaded call groups, on the UI thread. Kind 1 is a full
 * load: the rows replace those shown; any other kind adds them to those shown.
 */
public final class CallLogUpdateAction implements Runnable {
    public final CallsLogFragment fragment;
    public final List groups;
    public final int kind;
    public final List<CallsLogAdapter.CallEntry> entries;

    public CallLogUpdateAction(CallsLogFragment fragment, List groups, int kind, List<CallsLogAdapter.CallEntry> entries) {
        this.fragment = fragment;
        this.groups = groups;
        this.kind = kind;
        this.entries = entries;
    }

    @Override
    public void run() {
        CallsLogAdapter adapter = fragment.getAdapter();
        if (kind == 1) {
            adapter.setEntries(entries);
        } else {
            java.util.ArrayList<CallsLogAdapter.CallEntry> all = new java.util.ArrayList<>(adapter.getCallEntries());
            all.addAll(entries);
            adapter.setEntries(all);
        }
        fragment.updateLayout();
    }
}
