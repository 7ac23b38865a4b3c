/*
 * Takes loaded call-group history, sorts it in place with the shared group comparator, turns it
 * into call entries for the fragment, and posts one UI update carrying the fragment, the sorted
 * list, the value 1 and those entries.
 */
package unnamed;

import com.ixvano.android.msg.calls.ui.CallsLogFragment;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.ArrayList;
import java.util.List;

public final class CallLogHistoryCallback implements HistoryAPI.CallGroupCallback {

    public final CallsLogFragment fragment;

    public CallLogHistoryCallback(final CallsLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCallGroupHistoryLoaded(List list) {
        CallsLogFragment fragment = this.fragment;
        fragment.getClass();
        // Sorting comes first because the same list object is both turned into entries and handed
        // to the update action.
        ListUtils.sortWith(list, CallGroupComparator.INSTANCE);
        ArrayList entries = CallsLogFragment.buildCallEntries(list, fragment);
        fragment.postUiUpdate(new CallLogUpdateAction(fragment, list, 1, entries));
    }
}
