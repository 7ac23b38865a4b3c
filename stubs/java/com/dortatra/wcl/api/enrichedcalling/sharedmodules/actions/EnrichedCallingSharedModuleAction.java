// Stand-in for the COMLib SDK (not served by any registry): one action of a shared session.
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions;

/** An action exchanged in a shared sketch or map; incoming ones came from the peer. */
public class EnrichedCallingSharedModuleAction {
    private final boolean incoming;

    /** An action of our own. */
    public EnrichedCallingSharedModuleAction() {
        this(false);
    }

    public EnrichedCallingSharedModuleAction(boolean incoming) {
        this.incoming = incoming;
    }

    public boolean isIncoming() {
        return incoming;
    }
}
