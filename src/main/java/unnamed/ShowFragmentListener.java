/*
 * Capability callback that, whatever capability or result arrives, notifies the shared settings
 * observer that the fragment's state changed.
 */
package unnamed;

import com.dortatra.wcl.URI;

public final class ShowFragmentListener implements CapabilityCallback {
    public final ShowFragmentHost host;
    public final WmcBaseFragment fragment;

    public ShowFragmentListener(ShowFragmentHost host, WmcBaseFragment fragment) {
        this.host = host;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(URI capability, boolean result) {
        BaseSetting.observer.notifyStateChanged(fragment);
    }

}
