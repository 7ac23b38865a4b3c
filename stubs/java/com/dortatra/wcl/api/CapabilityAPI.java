// Stand-in for the COMLib SDK (not served by any registry): capabilities of peers.
package com.dortatra.wcl.api;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.UserAgentDefines;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Capability queries of peers and their answers. The network's part: the capabilities a peer
 * announces come in through {@link #injectCapabilities}; a query of a peer that announced none is
 * answered as the network answers for a peer that is not registered with the service.
 */
public class CapabilityAPI {
    /** Answer to a capability query of one peer; the Boolean says whether it came from the network. */
    public interface FetchCapabilitiesCallback {
        void onCapabilities(Capabilities capabilities, Boolean isNetworkFetch);
    }

    /** Answer to a capability query of several peers. */
    public interface CapabilitiesListCallback {
        void onCapabilitiesList(List<Capabilities> capabilities);
    }

    /** The capabilities each peer announced, by the peer's address. */
    private final Map<String, Capabilities> announced = new ConcurrentHashMap<>();

    public CapabilityAPI(COMLib comLib) {
    }

    /** Asks the network for the peer's capabilities; answered on the COMLib looper thread. */
    public void fetchCapabilities(FetchCapabilitiesCallback callback, URI peer, boolean forceNetwork) {
        Capabilities known = peer == null ? null : announced.get(peer.toString());
        Capabilities answer = known != null ? known : new Capabilities(peer,
                UserAgentDefines.UAStatusCode.UA_SC_TEMPORARILY_UNAVAILABLE, Collections.emptyMap(), null);
        COMLibApp.post(() -> callback.onCapabilities(answer, Boolean.TRUE));
    }

    /** The capabilities of every peer known so far (the discovery's list). */
    public void getCapabilitiesList(CapabilitiesListCallback callback) {
        List<Capabilities> list = new ArrayList<>(announced.values());
        COMLibApp.post(() -> callback.onCapabilitiesList(list));
    }

    /** Stands for the network: a peer announces its capabilities. */
    public void injectCapabilities(Capabilities capabilities) {
        announced.put(capabilities.getUri().toString(), capabilities);
    }
}
