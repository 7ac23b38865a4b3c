/*
 * Waits for a capability change and, once it reports available, starts a fresh capability query
 * for one contact. All the query inputs are captured at construction, so the URI used is the
 * stored one, not the URI passed to onCapabilityChanged.
 */
package unnamed;

import com.ixvano.android.msg.capabilities.CapabilitiesManager;
import com.dortatra.wcl.URI;

public final class CapabilityChangeHandler implements CallsRefreshListener {
    public final GenericContactListActionReceiver owner;
    public final URI uri;
    public final ContactItem listener;
    public final ServiceType serviceType;
    public final int flags;

    public CapabilityChangeHandler(GenericContactListActionReceiver owner, URI uri, ContactItem listener, ServiceType serviceType, int flags) {
        this.owner = owner;
        this.uri = uri;
        this.listener = listener;
        this.serviceType = serviceType;
        this.flags = flags;
    }

    @Override
    public final void onCapabilityChanged(URI uri, boolean available) {
        GenericContactListActionReceiver owner = this.owner;
        // Throws a NullPointerException straight away if no owner was supplied.
        owner.getClass();
        if (available) {
            CapabilityManager capabilityManager = CapabilitiesManager.getInstance();
            URI uri2 = this.uri;
            ContactItem contactItem = this.listener;
            ServiceType serviceType = this.serviceType;
            ContactCallback contactCallback = new ContactCallback(owner, contactItem, serviceType, this.flags);
            // The third argument is true; results reach the contact through the ContactCallback
            // built from the stored item, service type and flags.
            capabilityManager.queryCapabilities(uri2, contactCallback, true);
        }
    }
}
