// Stand-in for the COMLib SDK (not served by any registry): constants of presence.
package com.dortatra.wcl;

public final class PresenceDefinitions {
    /** How an update of the own presence ended. */
    public enum PresenceDataResult { SUCCESS, FAILURE }

    private PresenceDefinitions() {
    }
}
