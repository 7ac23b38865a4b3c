package unnamed;

import com.dortatra.wcl.URI;

/**
 * The capabilities of a peer that was just unblocked are known: the row it stands for is added to
 * the multiple selection of the contact list at the row's position.
 */
public final class ContactCallback implements CapabilityCallback {
    private final GenericContactListActionReceiver owner;
    private final ContactItem contactItem;
    private final ServiceType serviceType;
    private final int position;

    public ContactCallback(GenericContactListActionReceiver owner, ContactItem contactItem, ServiceType serviceType, int position) {
        this.owner = owner;
        this.contactItem = contactItem;
        this.serviceType = serviceType;
        this.position = position;
    }

    @Override
    public void onResult(URI uri, boolean isNetworkFetch) {
        owner.startMultiContactPointAction(contactItem, serviceType, position);
    }
}
