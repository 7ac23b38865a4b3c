package unnamed;

import androidx.annotation.Nullable;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

/** A change of the presence of one address: the address and its new presence (null when unknown). */
public final class PresenceUpdate {

    public final URI uri;

    @Nullable
    public final PresenceData presence;

    /** The contact whose presence changed; -1 for an update keyed by uri. */
    public final long contactId;

    public PresenceUpdate(URI uri, @Nullable PresenceData presence) {
        this.uri = uri;
        this.presence = presence;
        this.contactId = -1;
    }

    public PresenceUpdate(long contactId) {
        this.uri = null;
        this.presence = null;
        this.contactId = contactId;
    }

    @Override
    public String toString() {
        return "PresenceUpdate{uri=" + uri + ", presence=" + presence + "}";
    }
}
