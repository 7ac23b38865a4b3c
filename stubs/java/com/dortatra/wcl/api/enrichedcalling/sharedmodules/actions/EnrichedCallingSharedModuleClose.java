// Stand-in for the COMLib SDK (not served by any registry): the action that closes a shared session.
package com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions;

public class EnrichedCallingSharedModuleClose extends EnrichedCallingSharedModuleAction {

    /** Our own request to close the session. */
    public EnrichedCallingSharedModuleClose() {
        super(false);
    }
}
