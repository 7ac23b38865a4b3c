// Stand-in for the COMLib SDK (not served by any registry): a shared sketch or map session of a call.
package com.dortatra.wcl.api.enrichedcalling.sharedmodules;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.ArrayList;
import java.util.List;

/** A snapshot of a shared session: its kind, direction, state and the actions exchanged so far. */
public abstract class EnrichedCallingSharedModuleData extends EnrichedCallingModuleData {

    /** In this order: a session is not yet under way up to STATE_PENDING_ACCEPT. */
    public enum State {
        STATE_IDLE,
        STATE_PENDING_ACCEPT,
        STATE_ACTIVE,
        STATE_CLOSING,
        STATE_CLOSED,
        STATE_CANCELLED,
        STATE_FAILED
    }

    public enum ServiceType {
        SERVICE_TYPE_SHAREDSKETCH,
        SERVICE_TYPE_SHAREDMAP
    }

    private final ServiceType serviceType;
    private final boolean incoming;
    private final State state;
    private final ArrayList<EnrichedCallingSharedModuleAction> actions;

    protected EnrichedCallingSharedModuleData(ServiceType serviceType, int id, URI peer, boolean incoming, State state,
            List<EnrichedCallingSharedModuleAction> actions) {
        super(id, peer);
        this.serviceType = serviceType;
        this.incoming = incoming;
        this.state = state;
        this.actions = actions == null ? new ArrayList<>() : new ArrayList<>(actions);
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public State getState() {
        return state;
    }

    /** A copy of the session's actions, oldest first. */
    public ArrayList<EnrichedCallingSharedModuleAction> getActions() {
        return new ArrayList<>(actions);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + getId() + ", peer=" + getPeer() + ", incoming=" + incoming
                + ", state=" + state + ", actions=" + actions.size() + "}";
    }
}
