// Stand-in for the COMLib SDK (not served by any registry): call composers, shared sketch and map sessions and post-call notes of an account.
package com.dortatra.wcl.api;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the account's shared sessions by id, in memory. A started session waits for the peer in
 * STATE_PENDING_ACCEPT; an incoming one, which comes in through {@link #injectSharedModule}, waits
 * for us to accept it.
 */
public class EnrichedCallingAPI {

    public interface LoadSharedModuleDataCallback {
        void onSharedModuleDataLoaded(EnrichedCallingSharedModuleData enrichedCallingSharedModuleData);
    }

    /** Told, on the COMLib thread, once a started session has been stored. */
    public interface SharedModuleDataStoredCallback {
        void onSharedModuleDataStored(EnrichedCallingSharedModuleData sharedModuleData);
    }

    private final Map<Integer, EnrichedCallingSharedModuleData> sessions = new HashMap<>();
    private int lastId;

    public EnrichedCallingAPI(COMLib comLib) {
    }

    /** Invites the peer to a shared sketch. */
    public void startSharedSketch(SharedModuleDataStoredCallback callback, URI peer) {
        EnrichedCallingSharedSketch sketch;
        synchronized (sessions) {
            sketch = new EnrichedCallingSharedSketch(++lastId, peer, false,
                    EnrichedCallingSharedModuleData.State.STATE_PENDING_ACCEPT, null);
            sessions.put(sketch.getId(), sketch);
        }
        reportStored(callback, sketch);
    }

    /** Invites the peer to a shared map that starts at our location. */
    public void startSharedMap(SharedModuleDataStoredCallback callback, URI peer, GeoURI location) {
        EnrichedCallingSharedMap map;
        synchronized (sessions) {
            map = new EnrichedCallingSharedMap(++lastId, peer, false,
                    EnrichedCallingSharedModuleData.State.STATE_PENDING_ACCEPT, null);
            sessions.put(map.getId(), map);
        }
        reportStored(callback, map);
    }

    /** Accepts an incoming shared sketch that is still waiting; anything else is left as it is. */
    public void acceptSharedSketch(int id) {
        synchronized (sessions) {
            EnrichedCallingSharedModuleData session = sessions.get(id);
            if (session instanceof EnrichedCallingSharedSketch && session.isIncoming()
                    && session.getState().ordinal() <= EnrichedCallingSharedModuleData.State.STATE_PENDING_ACCEPT.ordinal()) {
                sessions.put(id, new EnrichedCallingSharedSketch(id, session.getPeer(), true,
                        EnrichedCallingSharedModuleData.State.STATE_ACTIVE, session.getActions()));
            }
        }
    }

    /**
     * Stands for the network: a shared session arrives from the peer, or one we know changes (the
     * peer accepted, declined or closed it). It replaces the session with the same id.
     */
    public void injectSharedModule(EnrichedCallingSharedModuleData session) {
        synchronized (sessions) {
            sessions.put(session.getId(), session);
            lastId = Math.max(lastId, session.getId());
        }
    }

    private static void reportStored(SharedModuleDataStoredCallback callback, EnrichedCallingSharedModuleData session) {
        if (callback != null) {
            COMLibApp.post(() -> callback.onSharedModuleDataStored(session));
        }
    }

    /** The history entry type of call composers. */
    static final int TYPE_CALL_COMPOSER = 0x10000;

    /** Sends the peer what a call we place is about (its subject and importance); stored in the history. */
    public EnrichedCallingCallComposer sendCallComposer(URI peer, String subject, boolean important) {
        return addCallComposer(peer, subject, important, false);
    }

    /** Stands for the network: the peer tells what the call it places is about (an incoming composer). */
    public EnrichedCallingCallComposer injectCallComposer(URI peer, String subject, boolean important) {
        return addCallComposer(peer, subject, important, true);
    }

    private static EnrichedCallingCallComposer addCallComposer(URI peer, String subject, boolean important, boolean incoming) {
        HistoryAPI history = COMLibApp.comLibCoreInstance().apis().history();
        EnrichedCallingCallComposer composer = new EnrichedCallingCallComposer(history.nextId(TYPE_CALL_COMPOSER), peer, subject,
                important, incoming);
        history.add(TYPE_CALL_COMPOSER, composer.getId(), peer, false, new Date(), composer);
        return composer;
    }

    /** The history entry type of post-call notes. */
    static final int TYPE_POST_CALL = 0x20000;

    /** Told, on the COMLib thread, once a post-call note has been stored and sent. */
    public interface PostCallSentCallback {
        void onPostCallSent(EnrichedCallingPostCall postCall);
    }

    /**
     * Sends the peer a post-call note (why we called), as the network would: it is stored in the
     * history as sent, which reports it added.
     */
    public void sendPostCall(PostCallSentCallback callback, URI peer, String reason) {
        HistoryAPI history = COMLibApp.comLibCoreInstance().apis().history();
        int id = history.nextId(TYPE_POST_CALL);
        EnrichedCallingPostCall note = new EnrichedCallingPostCall(id, peer, false,
                EnrichedCallingPostCall.State.STATE_SENT, 0, reason, 0, new Date());
        history.add(TYPE_POST_CALL, id, peer, false, note.getHistoryTimestamp(), note);
        if (callback != null) {
            COMLibApp.post(() -> callback.onPostCallSent(note));
        }
    }
}
