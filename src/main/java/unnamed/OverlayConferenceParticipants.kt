/*
 * Parcelable overlay configuration with an id, a background and two cancel flags, compared by
 * value over all four fields. writeToParcel and createFromParcel must keep the same field order:
 * id, touch-outside flag, cancel flag, background.
 */
package unnamed

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class OverlayConferenceParticipants(
    override val id: String,
    override val background: Int,
    override val isCancelableOnTouchOutside: Boolean,
    override val isCancelable: Boolean
) : BaseOverlay(id, background, isCancelableOnTouchOutside, isCancelable), Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is OverlayConferenceParticipants) {
            return false
        } else if (id != other.id) {
            return false
        } else if (isCancelableOnTouchOutside != other.isCancelableOnTouchOutside) {
            return false
        } else if (isCancelable != other.isCancelable) {
            return false
        }
        return background == other.background
    }

    /**
     * Fields are folded as result times 31 plus the next hash, in the order id, touch-outside
     * flag, cancel flag, background, so equal instances hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        return (((result * 31
                + isCancelableOnTouchOutside.hashCode()) * 31
                + isCancelable.hashCode()) * 31
                + background.hashCode())
    }

    override fun toString(): String =
        "WMCOverlayConferenceParticipants(id=${id}, isCancelableOnTouchOutside=$isCancelableOnTouchOutside, isCancelable=$isCancelable, background=$background)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        // Booleans are written as 1 or 0 and read back as true for any non-zero int.
        dest.writeInt(if (isCancelableOnTouchOutside) 1 else 0)
        dest.writeInt(if (isCancelable) 1 else 0)
        dest.writeInt(background)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OverlayConferenceParticipants> {
        override fun createFromParcel(parcel: Parcel): OverlayConferenceParticipants {
            // A null id string in the parcel throws NullPointerException here.
            val id = parcel.readString()!!
            val isCancelableOnTouchOutside = parcel.readInt() != 0
            val isCancelable = parcel.readInt() != 0
            val background = parcel.readInt()
            // The constructor takes background second, unlike the parcel order, so the arguments
            // are reordered here.
            return OverlayConferenceParticipants(id, background, isCancelableOnTouchOutside, isCancelable)
        }

        override fun newArray(size: Int): Array<OverlayConferenceParticipants?> = arrayOfNulls(size)
    }
}
