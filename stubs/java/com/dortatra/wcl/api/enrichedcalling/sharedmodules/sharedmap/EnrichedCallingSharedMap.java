// Stand-in for the COMLib SDK (not served by any registry): a shared map session of a call.
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.List;

public class EnrichedCallingSharedMap extends EnrichedCallingSharedModuleData {

    /** A map that is not a session yet: it stands for the kind alone. */
    public EnrichedCallingSharedMap() {
        this(0, null, false, State.STATE_IDLE, null);
    }

    public EnrichedCallingSharedMap(int id, URI peer, boolean incoming, State state,
            List<EnrichedCallingSharedModuleAction> actions) {
        super(ServiceType.SERVICE_TYPE_SHAREDMAP, id, peer, incoming, state, actions);
    }
}
