// Stand-in for the COMLib SDK (not served by any registry): constants of the network address book.
package com.dortatra.wcl;

public final class NABDefinitions {
    /** The technology the address book syncs with. */
    public enum NABTech { TECH_OMACAB }

    private NABDefinitions() {
    }
}
