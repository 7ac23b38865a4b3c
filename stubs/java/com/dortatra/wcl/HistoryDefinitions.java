// Stand-in for the COMLib SDK (not served by any registry): history constants.
package com.dortatra.wcl;

public class HistoryDefinitions {
    /** How an entry relates to a call; a filter can ask for entries related to calls. */
    public enum RelationType {
        /** Exchanged during a call with the same peer. */
        ON_CALL_SAME_PEER
    }
}
