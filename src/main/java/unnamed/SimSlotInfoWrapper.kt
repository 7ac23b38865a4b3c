/*
 * Carries a SIM slot through a parcel as three fields: slot id, type ordinal and carrier name.
 * writeToParcel and CREATOR must keep this order. Equality compares the same three fields.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo

/**
 * A [SIMSlotInfo] that can travel in a dialog's data (a parcel), such as the SIM slot of an option
 * of the SIM choice dialog.
 */
class SimSlotInfoWrapper(
    /** The wrapped SIM slot. */
    @JvmField val slotInfo: SIMSlotInfo,
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimSlotInfoWrapper) return false
        // All three parcelled fields are compared, so a wrapper read back from a parcel equals the
        // one written.
        return slotInfo.slotId == other.slotInfo.slotId && slotInfo.type == other.slotInfo.type &&
            slotInfo.carrierName == other.slotInfo.carrierName
    }

    /**
     * Leaves out the carrier name, which keeps equal wrappers on equal hashes.
     */
    override fun hashCode(): Int = 31 * slotInfo.slotId + slotInfo.type.hashCode()

    override fun toString(): String = "SimSlotInfoWrapper($slotInfo)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(slotInfo.slotId)
        // The type is written as its ordinal, so SIMType must keep its order of constants between
        // writing and reading.
        dest.writeInt(slotInfo.type.ordinal)
        dest.writeString(slotInfo.carrierName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SimSlotInfoWrapper> = object : Parcelable.Creator<SimSlotInfoWrapper> {
            override fun createFromParcel(source: Parcel): SimSlotInfoWrapper {
                val slotId = source.readInt()
                // An ordinal outside the range of values() throws here.
                val type = SIMSlotInfo.SIMType.values()[source.readInt()]
                val carrierName = source.readString()
                return SimSlotInfoWrapper(SIMSlotInfo(slotId, type, carrierName))
            }

            override fun newArray(size: Int): Array<SimSlotInfoWrapper?> = arrayOfNulls(size)
        }
    }
}
