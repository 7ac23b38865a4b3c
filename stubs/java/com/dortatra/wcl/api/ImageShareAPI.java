// Stand-in for the COMLib SDK (not served by any registry): the image share API of an account.
package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;

import java.util.HashMap;
import java.util.Map;

public class ImageShareAPI {

    /** A listener for the state of image shares. */
    public interface EventImageShareStateChangedCallback {
    }

    private final Map<EventImageShareStateChangedCallback, EventSubscription> subscriptions = new HashMap<>();

    public ImageShareAPI(COMLib comLib) {
    }

    /** Stops the callback's image share events, if it has any. */
    public void unsubscribeImageShareStateChangedEvent(EventImageShareStateChangedCallback callback) {
        EventSubscription subscription;
        synchronized (subscriptions) {
            subscription = subscriptions.remove(callback);
        }
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
