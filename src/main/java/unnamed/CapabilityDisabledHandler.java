/*
 * Disables the capability for the given URI once a change reports it as available; a change
 * reporting unavailable does nothing.
 */
package unnamed;

import com.ixvano.android.msg.capabilities.CapabilitiesManager;
import com.dortatra.wcl.URI;

public final class CapabilityDisabledHandler implements CallsRefreshListener {
    @Override
    public final void onCapabilityChanged(URI uri, boolean available) {
        if (available) {
            CapabilitiesManager.getInstance().disableCapability(uri);
        }
    }
}
