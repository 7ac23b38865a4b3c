package unnamed

import android.os.Parcel
import android.os.Parcelable

/**
 * The messaging technology a chat sends through, as the location screen's send button shows it:
 * [type] 0 none available (sending disabled), 1 chat (RCS), 2 SMS/MMS.
 */
class Technology(@JvmField val type: Int) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
    }

    override fun toString(): String = "Technology(type=$type)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Technology> = object : Parcelable.Creator<Technology> {
            override fun createFromParcel(source: Parcel): Technology = Technology(source.readInt())
            override fun newArray(size: Int): Array<Technology?> = arrayOfNulls(size)
        }
    }
}
