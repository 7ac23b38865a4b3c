package unnamed;

import com.dortatra.wcl.URI;

/** Follows the presence of one address for a screen, until stopped. */
public interface PresenceSubscriber {

    /**
     * Follows the presence of {@code uri} and tells {@code listener} of it; a screen that is
     * {@code initializing} is also told the presence known now. Replaces an earlier subscription.
     */
    void subscribe(URI uri, PresenceSubscriberListener listener, boolean initializing);

    /** Stops following. */
    void stop();
}
