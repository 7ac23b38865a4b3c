// Stand-in for the COMLib SDK (not served by any registry): the capabilities a peer announced.
package com.dortatra.wcl;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** What a peer supports, each feature mapped to whether it is on, as of the last query. */
public class Capabilities implements Serializable {
    private static final long serialVersionUID = 1L;

    private final URI uri;
    private final UserAgentDefines.UAStatusCode status;
    private final LinkedHashMap<Feature, Boolean> features;
    private final Date lastUpdated;
    private final Date lastActiveDate;

    /**
     * @param uri            the peer
     * @param status         how the peer answered the query
     * @param features       each feature and whether it is on; copied
     * @param lastActiveDate when the peer was last active, or null
     */
    public Capabilities(URI uri, UserAgentDefines.UAStatusCode status, Map<Feature, Boolean> features,
            Date lastActiveDate) {
        this.uri = uri;
        this.status = status;
        this.features = new LinkedHashMap<>(features);
        this.lastUpdated = new Date();
        this.lastActiveDate = lastActiveDate;
    }

    public URI getUri() {
        return uri;
    }

    public UserAgentDefines.UAStatusCode getStatus() {
        return status;
    }

    public Map<Feature, Boolean> getFeatures() {
        return features;
    }

    /** The feature with the tag, or null when the peer did not announce it. */
    public Feature getFeature(String tag) {
        Feature wanted = new Feature(tag);
        for (Feature feature : features.keySet()) {
            if (feature.equals(wanted)) {
                return feature;
            }
        }
        return null;
    }

    /** Whether the peer answered the query, that is, it is registered with the service. */
    public boolean isRegistered() {
        return status == UserAgentDefines.UAStatusCode.UA_SC_OK;
    }

    /** Whether the peer is reached end to end over RCS: it is registered and has chat ("IM") on. */
    public boolean isEndToEnd() {
        return isRegistered() && Boolean.TRUE.equals(features.get(new Feature("IM")));
    }

    public Date getLastupdated() {
        return lastUpdated;
    }

    public Date getLastActiveDate() {
        return lastActiveDate;
    }
}
