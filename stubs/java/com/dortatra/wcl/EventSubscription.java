// Stand-in for the COMLib SDK (not served by any registry): handle of one event subscription.
package com.dortatra.wcl;

/** Returned by each subscribe call; unsubscribing removes the callback from its source, once. */
public class EventSubscription {
    private Runnable onUnsubscribe;

    public EventSubscription(Runnable onUnsubscribe) {
        this.onUnsubscribe = onUnsubscribe;
    }

    public synchronized void unsubscribe() {
        if (onUnsubscribe != null) {
            onUnsubscribe.run();
            onUnsubscribe = null;
        }
    }
}
