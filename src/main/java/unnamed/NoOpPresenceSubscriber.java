package unnamed;

import com.dortatra.wcl.URI;

/** The presence subscriber used when there is no presence source: it follows nothing. */
public final class NoOpPresenceSubscriber implements PresenceSubscriber {

    @Override
    public void subscribe(URI uri, PresenceSubscriberListener listener, boolean initializing) {
    }

    @Override
    public void stop() {
    }
}
