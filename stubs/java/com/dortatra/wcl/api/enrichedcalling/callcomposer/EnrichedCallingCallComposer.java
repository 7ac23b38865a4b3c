// Stand-in for the COMLib SDK (not served by any registry): the call composer data of a call.
package com.dortatra.wcl.api.enrichedcalling.callcomposer;

import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;

/** What the caller attached before the call: a subject, importance, a picture (by file id) and a location. */
public class EnrichedCallingCallComposer extends EnrichedCallingModuleData {
    private final boolean important;
    private final int preCallFileId;
    private final GeoURI location;
    private String subject;
    private boolean incoming;

    /** preCallFileId is 0 when no picture was attached; location is null when none was. */
    public EnrichedCallingCallComposer(int id, URI peer, boolean important, int preCallFileId, GeoURI location) {
        super(id, peer);
        this.important = important;
        this.preCallFileId = preCallFileId;
        this.location = location;
    }

    /** The same composer with a subject (null for none), sent by the peer when incoming, else by us. */
    public EnrichedCallingCallComposer(int id, URI peer, String subject, boolean important, boolean incoming) {
        this(id, peer, important, 0, null);
        this.subject = subject;
        this.incoming = incoming;
    }

    /** Whether the peer sent it (for a call the peer places), not we. */
    public boolean isIncoming() {
        return incoming;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isImportant() {
        return important;
    }

    public int getPreCallFileId() {
        return preCallFileId;
    }

    public GeoURI getLocation() {
        return location;
    }

    @Override
    public String toString() {
        return "EnrichedCallingCallComposer{id=" + getId() + ", peer=" + getPeer() + ", incoming=" + incoming + ", subject=" + subject + ", important=" + important
                + ", preCallFileId=" + preCallFileId + ", location=" + location + "}";
    }
}
