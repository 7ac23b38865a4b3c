// Stand-in for the COMLib SDK (not served by any registry): per-peer conversation flags (hidden, pinned), kept in memory.
package com.dortatra.wcl.api;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Flags the core keeps on the history of each peer: hidden conversations and pinned ones. Shared
 * by the accounts of the core; results and events are reported on the COMLib looper thread.
 */
public class PeerAPI {
    /** Result of changing a flag on a list of peers. */
    public interface PeerListOperationCallback {
        void onOperationFinished(List<URI> peers, boolean success);
    }

    /** Told when peers' histories are hidden or shown again. */
    public interface EventHistoryHiddenCallback {
        void onHistoryHidden(List<URI> peers, boolean hidden);
    }

    private final List<URI> hidden = new ArrayList<>();
    private final List<URI> pinned = new ArrayList<>();
    private final List<EventHistoryHiddenCallback> hiddenCallbacks = new CopyOnWriteArrayList<>();

    public PeerAPI(COMLibCore core) {
    }

    /** Hides or shows the histories of the peers; the callback may be null. */
    public void historySetHidden(PeerListOperationCallback callback, List<URI> peers, boolean isHidden) {
        List<URI> changed = new ArrayList<>(peers);
        synchronized (hidden) {
            for (URI peer : changed) {
                set(hidden, peer, isHidden);
            }
        }
        COMLibApp.post(() -> {
            for (EventHistoryHiddenCallback hiddenCallback : hiddenCallbacks) {
                hiddenCallback.onHistoryHidden(changed, isHidden);
            }
            if (callback != null) {
                callback.onOperationFinished(changed, true);
            }
        });
    }

    public EventSubscription subscribeHistoryHidden(EventHistoryHiddenCallback callback) {
        hiddenCallbacks.add(callback);
        return new EventSubscription(() -> hiddenCallbacks.remove(callback));
    }

    /** The peers whose history is hidden. */
    public List<URI> historyGetAllHidden() {
        synchronized (hidden) {
            return new ArrayList<>(hidden);
        }
    }

    /** Pins the peer's conversation to the top, or unpins it; the callback may be null. */
    public void historySetPinned(PeerListOperationCallback callback, URI peer, boolean isPinned) {
        synchronized (pinned) {
            set(pinned, peer, isPinned);
        }
        if (callback != null) {
            COMLibApp.post(() -> callback.onOperationFinished(Collections.singletonList(peer), true));
        }
    }

    /** Whether the peer's history is hidden. */
    boolean isHidden(URI peer) {
        synchronized (hidden) {
            return indexOf(hidden, peer) >= 0;
        }
    }

    /** The peers whose conversation is pinned. */
    public List<URI> historyGetAllPinned() {
        synchronized (pinned) {
            return new ArrayList<>(pinned);
        }
    }

    /** Whether the peer's conversation is pinned. */
    boolean isPinned(URI peer) {
        synchronized (pinned) {
            return indexOf(pinned, peer) >= 0;
        }
    }

    private static void set(List<URI> peers, URI peer, boolean on) {
        int index = indexOf(peers, peer);
        if (on && index < 0) {
            peers.add(peer);
        } else if (!on && index >= 0) {
            peers.remove(index);
        }
    }

    private static int indexOf(List<URI> peers, URI peer) {
        for (int i = 0; i < peers.size(); i++) {
            if (URIUtils.compare(peers.get(i), peer)) {
                return i;
            }
        }
        return -1;
    }
}
