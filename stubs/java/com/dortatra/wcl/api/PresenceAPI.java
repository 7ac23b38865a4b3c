// Stand-in for the COMLib SDK (not served by any registry): presence of peers, as it arrives from the network.
package com.dortatra.wcl.api;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;

import java.util.ArrayList;

/**
 * Presence published by peers. Subscribers are told of the presence of the peer they filter on
 * each time it arrives, through {@link #injectPresenceData}.
 */
public class PresenceAPI {
    /** Told of a peer's presence; the int is the reason of the update (0: received from the network). */
    public interface EventPresenceDataUpdatedCallback {
        void onEventPresenceDataUpdated(PresenceData presenceData, int reason);
    }

    /** Answer to a query for the presence of several peers. */
    public interface PresenceDataListCallback {
        void onPresenceDataList(ArrayList<PresenceData> presenceData);
    }

    /** Told how a publication of the user's own presence ended. */
    public interface OwnPresenceDataUpdatedCallback {
        void onOwnPresenceDataUpdated(PresenceData presenceData, com.dortatra.wcl.PresenceDefinitions.PresenceDataResult result);
    }

    /** The user's own presence as last published, or null. */
    private volatile PresenceData own;

    public PresenceData getOwnPresenceData() {
        return own;
    }

    /** Publishes the user's own presence; [callback] is told the result on the COMLib looper thread. */
    public void updateOwnPresenceData(PresenceData presenceData, OwnPresenceDataUpdatedCallback callback) {
        own = presenceData;
        COMLibApp.post(() -> callback.onOwnPresenceDataUpdated(presenceData,
                com.dortatra.wcl.PresenceDefinitions.PresenceDataResult.SUCCESS));
    }

    private static final String EVENT_PRESENCE_UPDATED = "presence.updated";
    private static final int REASON_NETWORK = 0;

    private final COMLib comLib;
    /** The last presence published by each peer, by the peer's address. */
    private final java.util.Map<String, PresenceData> latest = new java.util.concurrent.ConcurrentHashMap<>();

    /** The last presence the peer published, or null when none is known. */
    public PresenceData getPresenceData(URI peer) {
        return peer == null ? null : latest.get(peer.toString());
    }

    public PresenceAPI(COMLib comLib) {
        this.comLib = comLib;
    }

    /** Subscribes to the presence of one peer. */
    public EventSubscription subscribeFilteredPresenceDataUpdatedEvent(EventPresenceDataUpdatedCallback callback,
            URI peer) {
        return comLib.subscribe(EVENT_PRESENCE_UPDATED, new Filtered(callback, peer));
    }

    public void unsubscribe(EventSubscription subscription) {
        subscription.unsubscribe();
    }

    /**
     * Stands for the network: presence published by a peer arrives. Tells the subscribers that
     * filter on that peer, on the COMLib looper thread.
     */
    public void injectPresenceData(PresenceData presenceData) {
        if (presenceData.getPeer() != null) {
            latest.put(presenceData.getPeer().toString(), presenceData);
        }
        COMLibApp.post(() -> {
            for (Object subscriber : comLib.subscribers(EVENT_PRESENCE_UPDATED)) {
                Filtered filtered = (Filtered) subscriber;
                if (URIUtils.compare(filtered.peer, presenceData.getPeer())) {
                    filtered.callback.onEventPresenceDataUpdated(presenceData, REASON_NETWORK);
                }
            }
        });
    }

    private static final class Filtered {
        final EventPresenceDataUpdatedCallback callback;
        final URI peer;

        Filtered(EventPresenceDataUpdatedCallback callback, URI peer) {
            this.callback = callback;
            this.peer = peer;
        }
    }
}
