// Stand-in for the COMLib SDK (not served by any registry): what every enriched calling item has.
package com.dortatra.wcl.api.enrichedcalling;

import com.dortatra.wcl.URI;

/** An enriched calling item of the history: its entry id and the peer of the call. */
public abstract class EnrichedCallingModuleData {
    private final int id;
    private final URI peer;

    protected EnrichedCallingModuleData(int id, URI peer) {
        this.id = id;
        this.peer = peer;
    }

    public int getId() {
        return id;
    }

    public URI getPeer() {
        return peer;
    }
}
