package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleClose;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's shared sketch and map manager. It holds the one shared session of the call (stored
 * in sharedModuleData by the start callbacks; currentSession, activeSession and currentData all
 * read it), the actions exchanged in it, and the screens following those actions. Answering an
 * invitation (accept, decline), withdrawing our own (cancel) and closing the session are not
 * offered by COMLib for maps, so they update this manager's state: an accepted map becomes
 * active, and a declined, cancelled or closed session is dropped together with its actions.
 */
public class SharedSketchAndMapManagerImpl extends unnamed.SharedSketchAndMapManager
        implements SharedSketchManager, SharedSketchAndMapController, SharedSketchAndMapImpl {

    private static final String TAG = "SharedSketchAndMapManager";

    /** Action of the calls screen intent that opens the shared sketch. */
    private static final String ACTION_START_SHARED_SKETCH =
            "com.ixvano.android.msg.intent.action.ACTION_START_SHARED_SKETCH";

    /** The calls screen, named rather than referenced so this manager does not depend on it. */
    private static final String CALLS_ACTIVITY = "com.ixvano.android.msg.calls.ui.CallsActivity";

    /** The single manager returned by SharedSketchAndMapManager.getInstance(). */
    public static final SharedSketchAndMapManagerImpl INSTANCE = new SharedSketchAndMapManagerImpl();

    private final CopyOnWriteArrayList<EnrichedCallingSharedModuleAction> actions = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<SharedActionsListener> listeners = new CopyOnWriteArrayList<>();

    /** The session of the call, or null when there is none. */
    public EnrichedCallingSharedModuleData getCurrentSession() {
        return sharedModuleData;
    }

    /** Same as {@link #getCurrentSession()}: the session the calls screen should open. */
    public EnrichedCallingSharedModuleData getActiveSession() {
        return getCurrentSession();
    }

    /** Same as {@link #getCurrentSession()}. */
    @Override
    public EnrichedCallingSharedModuleData getCurrentData() {
        return getCurrentSession();
    }

    @Override
    public CopyOnWriteArrayList<EnrichedCallingSharedModuleAction> getActions() {
        return actions;
    }

    @Override
    public CopyOnWriteArrayList<SharedActionsListener> getListeners() {
        return listeners;
    }

    /** Accepts the peer's waiting shared map invitation: the map becomes active. */
    public void acceptSharedMap() {
        EnrichedCallingSharedModuleData session = sharedModuleData;
        AppLog.debug(TAG, "acceptSharedMapSession", String.valueOf(session));
        if (!isWaiting(session, EnrichedCallingSharedMap.class, true)) {
            AppLog.debug(TAG, "acceptSharedMapSession", "No incoming shared map is waiting");
            return;
        }
        sharedModuleData = new EnrichedCallingSharedMap(session.getId(), session.getPeer(), true,
                EnrichedCallingSharedModuleData.State.STATE_ACTIVE, session.getActions());
    }

    /** Declines the peer's waiting shared map invitation. */
    public void declineSharedMap() {
        endWaiting("declineSharedMapSession", EnrichedCallingSharedMap.class, true);
    }

    /** Declines the peer's waiting shared sketch invitation. */
    public void declineSharedSketch() {
        endWaiting("declineSharedSketchSession", EnrichedCallingSharedSketch.class, true);
    }

    /** Withdraws our shared sketch invitation while the peer has not answered it. */
    public void cancelSharedSketch() {
        endWaiting("cancelSharedSketchSession", EnrichedCallingSharedSketch.class, false);
    }

    /** Withdraws our shared map invitation while the peer has not answered it. */
    public void cancelSharedMap() {
        endWaiting("cancelSharedMapSession", EnrichedCallingSharedMap.class, false);
    }

    /**
     * Sends an action in the current session. A close action ends the session; any other action
     * joins the session's action list once.
     */
    @Override
    public void sendAction(EnrichedCallingSharedModuleAction action) {
        EnrichedCallingSharedModuleData session = sharedModuleData;
        if (session == null) {
            AppLog.debug(TAG, "sendAction", "No shared session. Action dropped: " + action);
            return;
        }
        if (action instanceof EnrichedCallingSharedModuleClose) {
            AppLog.debug(TAG, "sendAction", "Closing session " + session.getId());
            endSession();
            return;
        }
        if (!actions.contains(action)) {
            actions.add(action);
        }
    }

    @Override
    public void addAction(EnrichedCallingSharedModuleAction action) {
        if (action == null) {
            AppLog.debug(TAG, "addAction", "No action to add");
            return;
        }
        sendAction(action);
    }

    @Override
    public void openSharedSketch() {
        Context context = COMLibApp.getContext();
        AppLog.debug(TAG, "openSharedSketch", String.valueOf(sharedModuleData));
        Intent intent = new Intent(ACTION_START_SHARED_SKETCH);
        intent.setClassName(context, CALLS_ACTIVITY);
        // The calls screen may already be on top: it then receives the intent in onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.error(TAG, "openSharedSketch", "Calls screen not found: " + e.getMessage());
        }
    }

    /** Whether session is of the given kind and direction and has not been answered yet. */
    private static boolean isWaiting(EnrichedCallingSharedModuleData session,
            Class<? extends EnrichedCallingSharedModuleData> kind, boolean incoming) {
        return kind.isInstance(session)
                && session.isIncoming() == incoming
                && session.getState().ordinal() <= EnrichedCallingSharedModuleData.State.STATE_PENDING_ACCEPT.ordinal();
    }

    private void endWaiting(String method, Class<? extends EnrichedCallingSharedModuleData> kind, boolean incoming) {
        EnrichedCallingSharedModuleData session = sharedModuleData;
        AppLog.debug(TAG, method, String.valueOf(session));
        if (!isWaiting(session, kind, incoming)) {
            AppLog.debug(TAG, method, "No matching session is waiting");
            return;
        }
        endSession();
    }

    /** Drops the session, our location and the actions, and tells the action listeners. */
    private void endSession() {
        sharedModuleData = null;
        sharedLocation = null;
        actions.clear();
        for (SharedActionsListener listener : listeners) {
            listener.onSharedActionsReset();
        }
    }
}
