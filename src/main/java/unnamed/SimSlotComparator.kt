package unnamed

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo

/**
 * Orders SIM slots for display: by slot index, so "SIM 1" comes before "SIM 2"; physical SIM
 * cards before ghost SIMs in the same slot.
 */
class SimSlotComparator : Comparator<SIMSlotInfo> {
    override fun compare(first: SIMSlotInfo, second: SIMSlotInfo): Int {
        val bySlot = first.slotId.compareTo(second.slotId)
        if (bySlot != 0) {
            return bySlot
        }
        return first.type.ordinal.compareTo(second.type.ordinal)
    }
}
