// Stand-in for the COMLib SDK (not served by any registry): status codes of the user agent.
package com.dortatra.wcl;

public final class UserAgentDefines {
    /** Outcome of the last request to a peer, after the SIP response classes. */
    public enum UAStatusCode { UA_SC_OK, UA_SC_REQUEST_TIMEOUT, UA_SC_TEMPORARILY_UNAVAILABLE }

    private UserAgentDefines() {
    }
}
