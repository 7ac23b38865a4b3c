/*
 * Forwards each chat event to the global setting instance as a state change for the stored
 * fragment. The event map's contents are never read, so every event triggers the same
 * notification.
 */
package unnamed;

import java.util.Map;

public final class EventForwarder implements ChatEventListener {

    public final EventSourceOwner owner;
    public final WmcBaseFragment item;

    public EventForwarder(EventSourceOwner owner, WmcBaseFragment baseFragment2) {
        this.owner = owner;
        this.item = baseFragment2;
    }

    @Override
    public final void onEvent(Map event) {
        // Throws NullPointerException if owner is null, before any notification happens.
        this.owner.getClass();
        BaseSetting.instance.notifyStateChanged(this.item);
    }
}
