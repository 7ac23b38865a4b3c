// Stand-in for the COMLib SDK (not served by any registry): a shared sketch session of a call.
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.List;

public class EnrichedCallingSharedSketch extends EnrichedCallingSharedModuleData {

    /** A sketch that is not a session yet: it stands for the kind alone. */
    public EnrichedCallingSharedSketch() {
        this(0, null, false, State.STATE_IDLE, null);
    }

    public EnrichedCallingSharedSketch(int id, URI peer, boolean incoming, State state,
            List<EnrichedCallingSharedModuleAction> actions) {
        super(ServiceType.SERVICE_TYPE_SHAREDSKETCH, id, peer, incoming, state, actions);
    }
}
