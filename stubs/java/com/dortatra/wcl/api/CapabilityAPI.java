// Stand-in for the COMLib SDK (not served by any registry): capabilities of peers.
package com.dortatra.wcl.api;

import com.dortatra.wcl.Capabilities;

import java.util.List;

/** Capability queries of peers and their answers. */
public class CapabilityAPI {
    /** Answer to a capability query of one peer; the Boolean says whether it came from the network. */
    public interface FetchCapabilitiesCallback {
        void onCapabilities(Capabilities capabilities, Boolean isNetworkFetch);
    }

    /** Answer to a capability query of several peers. */
    public interface CapabilitiesListCallback {
        void onCapabilitiesList(List<Capabilities> capabilities);
    }

    public CapabilityAPI(COMLib comLib) {
    }
}
