package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * The peer of a call as the call screens and notifications pass it around: the number dialled or
 * calling, the peer's user name (shown, and used for user name routing), the SIM slot of the call
 * and the caller id presentation ("31" for an anonymous caller). Made through [Builder].
 */
class CallInfo private constructor(
    val number: String?,
    val displayName: String?,
    val slotId: Int,
    val presentation: String?
) : PeerIdentifier {

    /** Collects the parts of a [CallInfo] for [number]. */
    class Builder(val number: String?) {
        /** The peer's user name; becomes [CallInfo.displayName]. */
        var username: String? = null

        /** The SIM slot of the call, -1 for none. */
        var slotId: Int = -1

        /** The caller id presentation, null when not restricted. */
        var presentation: String? = null

        fun build(): CallInfo = CallInfo(number, username, slotId, presentation)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is CallInfo && number == other.number && displayName == other.displayName &&
            slotId == other.slotId && presentation == other.presentation
    }

    override fun hashCode(): Int {
        var result = number?.hashCode() ?: 0
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + slotId
        return 31 * result + (presentation?.hashCode() ?: 0)
    }

    override fun toString(): String =
        "CallInfo(number=$number, displayName=$displayName, slotId=$slotId, presentation=$presentation)"

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(number)
        dest.writeString(displayName)
        dest.writeInt(slotId)
        dest.writeString(presentation)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CallInfo> = object : Parcelable.Creator<CallInfo> {
            override fun createFromParcel(parcel: Parcel): CallInfo =
                CallInfo(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readString())

            override fun newArray(size: Int): Array<CallInfo?> = arrayOfNulls(size)
        }
    }
}
