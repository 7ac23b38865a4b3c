// Stand-in for the COMLib SDK (not served by any registry): one SIM slot of the device.
package com.dortatra.wcl.sdk.platform.device.data;

public class SIMSlotInfo {
    public enum SIMType { TYPE_SIM, TYPE_GHOST_SIM }

    private final SIMType type;

    /** An empty slot answer: no SIM chosen. */
    public SIMSlotInfo() {
        this(SIMType.TYPE_SIM);
    }

    public SIMSlotInfo(SIMType type) {
        this.type = type;
    }

    public SIMType getType() {
        return type;
    }
}
