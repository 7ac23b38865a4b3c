// Stand-in for the COMLib SDK (not served by any registry): one SIM slot of the device.
package com.dortatra.wcl.sdk.platform.device.data;

/** A SIM slot: its index, whether it holds a physical or a ghost SIM, and the carrier's name. */
public class SIMSlotInfo {
    public enum SIMType { TYPE_HARD_SIM, TYPE_GHOST_SIM }

    private final int slotId;
    private final SIMType type;
    private final String carrierName;

    /** An empty slot answer: no SIM chosen, slot -1. */
    public SIMSlotInfo() {
        this(-1, SIMType.TYPE_HARD_SIM, "");
    }

    public SIMSlotInfo(int slotId, SIMType type, String carrierName) {
        this.slotId = slotId;
        this.type = type;
        this.carrierName = carrierName == null ? "" : carrierName;
    }

    public int getSlotId() {
        return slotId;
    }

    public SIMType getType() {
        return type;
    }

    public String getCarrierName() {
        return carrierName;
    }

    @Override
    public String toString() {
        return "SIMSlotInfo[slotId=" + slotId + ", type=" + type + ", carrierName=" + carrierName + "]";
    }
}
