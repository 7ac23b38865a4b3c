/*
 * Runnable that carries deferred work for one of two fragments. Each constructor stores a kind tag
 * (0 for the ongoing call screen, 1 for the stickers list) with a fragment, a boolean and a
 * payload, and run casts them back according to that tag.
 */
package unnamed;

import android.view.WindowManager;

import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

public final class DeferredUiTask implements Runnable {

    /**
     * 0 from the OngoingCallFragment constructor, 1 from the MyStickersFragment one; run treats
     * every value other than 0 as the stickers case.
     */
    public final int kind;
    public final WmcBaseFragment target;
    public final boolean flag;
    public final Object payload;

    public DeferredUiTask(final OngoingCallFragment host, final boolean show, final URI callId) {
        kind = 0;
        target = host;
        flag = show;
        payload = callId;
    }

    public DeferredUiTask(final MyStickersFragment host, final ArrayList dataset, final boolean disableConnectivity) {
        kind = 1;
        target = host;
        payload = dataset;
        flag = disableConnectivity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final OngoingCallFragment host = (OngoingCallFragment) target;
                // When flag is true, the missing-connectivity view is hidden before the controls
                // fade in.
                if (flag) {
                    host.setMissingConnectivityVisible(false);
                }
                host.startControlsAnimation(host.createControlsFadeInAnimation());
                // When the call URI fails UriValidator, the keep-screen-on window flag is cleared.
                if (!UriValidator.isValidUri((URI) payload)) {
                    host.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                break;
            }
            default: {
                final MyStickersFragment host = (MyStickersFragment) target;
                // The adapter is refilled only when the dataset differs from its current items.
                if (!host.adapter.isSameData((List<?>) payload, false)) {
                    host.updateAdapterItems(host.adapter, (List<?>) payload);
                }
                host.refreshLayout.setRefreshing(false);
                boolean enableConnectivity = false;
                // Pull-to-refresh is enabled only if flag is true and the adapter has items; e.g.
                // flag true with an empty adapter leaves it disabled.
                if (flag && !host.adapter.isEmpty()) {
                    enableConnectivity = true;
                }
                host.refreshLayout.setEnabled(enableConnectivity);
                host.updateEditActionState(flag);
                break;
            }
        }
    }

}
