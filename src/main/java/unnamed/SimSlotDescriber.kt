package unnamed

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo

/** Describes a SIM slot for the logs. */
object SimSlotDescriber {

    /** The slot's id, SIM type and carrier, or "null". */
    @JvmStatic
    fun describe(slot: SIMSlotInfo?): String {
        if (slot == null) {
            return "null"
        }
        return "SIMSlotInfo{slotId=" + slot.slotId + ", type=" + slot.type + ", carrier=" + slot.carrierName + "}"
    }
}
