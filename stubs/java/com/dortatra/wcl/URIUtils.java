// Stand-in for the COMLib SDK (not served by any registry): peer comparison of URIs.
package com.dortatra.wcl;

/** URI helpers. */
public final class URIUtils {
    private URIUtils() {
    }

    /**
     * Whether two URIs name the same peer: the same phone number in E.164 form whatever the scheme
     * (tel, sms, or sip with a phone user), or the same SIP user and host. Display names, ports and
     * parameters are ignored. Two nulls match; a null never matches a URI.
     */
    public static boolean compare(URI first, URI second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.identity().equals(second.identity());
    }
}
