// Stand-in for the attribution SDK (Adjust, an ad service), which has no backend here: it reports nothing.
package com.witsoftware.wmc.adjust;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.AdjustContract;

/** The attribution SDK as the app calls it: it keeps the events not to report and sends none. */
public class WmcAdjust implements AdjustContract {
    private final Set<String> ignoredEvents = new CopyOnWriteArraySet<>();

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void reportEvent(String eventId) {
    }

    @Override
    public void updateEventIgnoringSet(String eventName) {
        ignoredEvents.add(eventName);
    }
}
