package unnamed;

import java.util.Map;

public final class EventForwarder implements ChatEventListener {

    public final EventSourceOwner owner;
    public final BaseFragment2 item;

    public EventForwarder(EventSourceOwner owner, BaseFragment2 baseFragment2) {
        this.owner = owner;
        this.item = baseFragment2;
    }

    @Override
    public final void onEvent(Map event) {
        this.owner.getClass();
        BaseSetting.instance.notifyStateChanged(this.item);
    }
}
